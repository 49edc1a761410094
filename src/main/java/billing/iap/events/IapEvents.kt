package billing.iap.events

import com.ixtenix.felis.billing.api.PurchaseFailReason
import com.ixtenix.felis.core.analytics.event.AnalyticsEvent

class IapEvents {

    companion object {
        private const val SOURCE = "iap"
    }

    /**
     * Both this event and ProvideContentEvent report the product under productId and the store
     * transaction id, which may be null, under paymentId.
     */
    class PurchaseSucceededEvent(productId : String, transactionId : String?):
        AnalyticsEvent(
            source = SOURCE,
            action = "on-buy-successful",
            productId = productId,
            paymentId = transactionId
        )

    /**
     * Unlike the other events, paymentId carries the product id here and productId carries only
     * "canceled" or "failure".
     */
    class PurchaseFailedEvent(productId : String, failReason : PurchaseFailReason):
        AnalyticsEvent(
            source = SOURCE,
            action = "on-buy-failed",
            paymentId = productId,
            productId = if (failReason is PurchaseFailReason.Canceled) "canceled" else "failure"
        )

    class ProvideContentEvent(productId : String, transactionId : String?):
        AnalyticsEvent(
            source = SOURCE,
            action = "provide-content",
            productId = productId,
            paymentId = transactionId
        )

}
