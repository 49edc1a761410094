/*
 * Lazy initializer that gives BillingCore a Handler on the main looper.
 */
package com.ixtenix.felis.billing.core

import android.os.Handler
import android.os.Looper

internal object MainHandlerProvider : () -> Handler {
    override fun invoke() = Handler(Looper.getMainLooper())
}
