package billing.iap.events

import com.ixtenix.felis.billing.api.PurchaseFailReason
import com.ixtenix.felis.core.analytics.event.AnalyticsEvent

class IapEvents {

    companion object {
        private const val SOURCE = "iap"
    }

    /**
     * Both this event and ProvideContentEvent report the product in param1 and the store
     * transaction id, which may be null, in param2.
     */
    class PurchaseSucceededEvent(productId : String, transactionId : String?):
        AnalyticsEvent(
            groupId = SOURCE,
            eventId = "on-buy-successful",
            param1 = productId,
            param2 = transactionId
        )

    /**
     * Unlike the other events, param2 carries the product id here and param1 carries only
     * "canceled" or "failure".
     */
    class PurchaseFailedEvent(productId : String, failReason : PurchaseFailReason):
        AnalyticsEvent(
            groupId = SOURCE,
            eventId = "on-buy-failed",
            param2 = productId,
            param1 = if (failReason is PurchaseFailReason.Canceled) "canceled" else "failure"
        )

    class ProvideContentEvent(productId : String, transactionId : String?):
        AnalyticsEvent(
            groupId = SOURCE,
            eventId = "provide-content",
            param1 = productId,
            param2 = transactionId
        )

}
