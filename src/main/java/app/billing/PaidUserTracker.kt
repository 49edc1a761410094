/*
 * Reports whether the user is paid, and adds and removes Billing.OnPaidUserChangedListener
 * instances.
 */
package app.billing

import com.ixtenix.felis.billing.api.Billing

internal interface PaidUserTracker {

    val isPaidUser: Boolean
    fun addPaidUserListener(listener: Billing.OnPaidUserChangedListener)
    fun removePaidUserListener(listener: Billing.OnPaidUserChangedListener)
}
