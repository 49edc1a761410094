package app.billing.mapper

import com.ixtenix.felis.billing.core.database.Purchase as DbPurchase
import com.ixtenix.felis.billing.core.domain.InAppPurchase

/**
 * ##### Maps core purchase to Felis in app purchase
 * @return a Felis [com.ixtenix.felis.billing.core.domain.InAppPurchase]
 */
internal fun DbPurchase.mapToInAppPurchase(): InAppPurchase = InAppPurchase(
    productId,
    transactionId,
    token,
    processorState.mapToPurchaseState(),
    isPromotional,
    custom
)

/**
 * ##### Maps list of core purchases to Felis in app purchases
 * @receiver list of core purchases
 * @return a list of Felis [com.ixtenix.felis.billing.core.domain.InAppPurchase]
 */
internal fun List<DbPurchase>.mapToInAppPurchase() =
    map {
        // Order follows the input list; an empty list gives an empty list.
        it.mapToInAppPurchase()
    }
