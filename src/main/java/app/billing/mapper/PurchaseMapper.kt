/*
 * Turns stored purchases into public Purchase objects and attaches each product's stored purchase,
 * found by product id, to its store listing.
 */
package app.billing.mapper

import app.billing.model.PurchaseImpl
import app.billing.model.StoreIapProductImpl
import app.di.members.ProcessorState
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.api.StoreInAppProduct
import com.ixtenix.felis.billing.core.database.Purchase as DbPurchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

/**
 * isConfirmed is true for any processor state other than BuyPending and BuyCompleted; a null
 * transactionId falls back to productId plus token, so "a" and "b" give "ab".
 */
internal fun DbPurchase.mapToPurchaseApi(): Purchase = PurchaseImpl(
    processorState.mapToPurchaseState(),
    verificationData,
    processorState != ProcessorState.BuyPending && processorState != ProcessorState.BuyCompleted,
    isPromotional,
    transactionId ?: (productId + token)
)

internal fun InAppProductDetails.mapToStoreInAppProduct(purchase: DbPurchase?): StoreInAppProduct = StoreIapProductImpl(
    id, type, formattedPrice, price, formattedIntroductoryPrice, introductoryPrice, currencyId, purchase?.mapToPurchaseApi()
)

internal fun List<InAppProductDetails>.mapToStoreInAppProduct(purchases: Map<String, DbPurchase>): List<StoreInAppProduct> {
    return map {
        // A product with no entry under its id in the map gets a null purchase.
        it.mapToStoreInAppProduct(purchases[it.id])
    }
}
