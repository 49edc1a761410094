/*
 * A Runnable posted to a handler that reports a timeout error to billing if the purchase for its
 * product is still active when it runs.
 */
package app.billing

import android.os.Handler
import com.ixtenix.felis.billing.api.PurchaseFailReason
import com.ixtenix.felis.billing.core.BillingCore

internal class TimeoutCallback(
        private val billing: BillingCore,
        private val purchaseNotifier: PurchaseNotifier,
        val productId: String
) : Runnable {

    override fun run() {
        // A different or cleared active product means the result already arrived, so nothing is
        // reported.
        if (purchaseNotifier.activeProductId != productId) return

        val error = PurchaseFailReason.Error(Exception("timeout while waiting for result"))
        billing.onPurchaseError(error)
    }

    fun cancelTimeout(mainThreadHandler: Handler, productId: String?) {
        // A null productId cancels unconditionally, and a mismatched one leaves it posted.
        if (productId == null || this.productId == productId) {
            mainThreadHandler.removeCallbacks(this)
        }
    }
}
