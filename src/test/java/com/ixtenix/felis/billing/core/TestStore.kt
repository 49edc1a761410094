/*
 * Stands in for the store side of BillingCore by overriding its connection, purchase-loading,
 * product-detail, billing-flow, confirmation and verification hooks with immediate answers. Tests
 * set storeProducts and paidPurchase before acting. launchBillingFlow then reports either
 * paidPurchase through onPurchaseSuccess or a cancellation through onPurchaseError. verifyPurchase
 * forwards to the billing core's verification repository, so receipt checks go through its server
 * client. confirmedOnStore collects the token of each confirmed purchase.
 */
package com.ixtenix.felis.billing.core

import android.app.Activity
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.api.PurchaseFailReason
import com.ixtenix.felis.billing.core.di.BillingCoreComponent
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.domain.InAppPurchase
import com.ixtenix.felis.billing.core.verification.VerificationRequest

/**
 * The store side of BillingCore for the tests, answering as the store implementation would: its
 * products, an unpaid (cancelled) purchase unless a test gives a paid one, and receipt
 * verification through the billing core's verification repository.
 */
class TestStore : BillingCore() {
    var storeProducts: List<InAppProductDetails>? = null
    var paidPurchase: InAppPurchase? = null
    val confirmedOnStore = mutableListOf<String>()

    /**
     * Connects at once, on the caller's thread.
     */
    override fun startConnection(listener: BillingConnectionListener) = listener.onServiceConnected()

    /**
     * Hands back the saved purchases unchanged, so the store adds none of its own.
     */
    override fun loadPurchases(savedPurchases: List<InAppPurchase>, listener: BillingResultListener<List<InAppPurchase>>) =
        listener.onSuccess(savedPurchases)

    override fun loadProductDetails(products: List<InAppProduct>, listener: BillingResultListener<List<InAppProductDetails>>) {
        // With no products set, the listener gets the "store unavailable" error and nothing else.
        val known = storeProducts ?: return listener.onError(Exception("store unavailable"))
        // Keeps only the details whose id was asked for, in storeProducts order; asking for unlock
        // alone yields just the 18.0 entry.
        listener.onSuccess(known.filter { details -> products.any { it.id == details.id } })
    }

    override fun launchBillingFlow(activity: Activity, inAppProduct: InAppProduct, listener: BillingResultListener<Unit>) {
        // The launch itself always succeeds, so a cancellation arrives as a purchase error and not
        // as a failed launch.
        listener.onSuccess(Unit)
        // paidPurchase counts only for the product whose id it names; buying small while it holds
        // unlock's purchase ends as Canceled.
        val paid = paidPurchase?.takeIf { it.productId == inAppProduct.id }
        if (paid == null) onPurchaseError(PurchaseFailReason.Canceled) else onPurchaseSuccess(paid)
    }

    override fun confirmPurchase(product: InAppProduct, purchase: InAppPurchase, listener: BillingResultListener<Unit>) {
        // Each confirmation appends its token, and repeated confirmations are kept as duplicates.
        confirmedOnStore += purchase.token
        listener.onSuccess(Unit)
    }

    override fun verifyPurchase(
        productDetails: InAppProductDetails,
        purchase: InAppPurchase,
        payload: String?,
        listener: BillingResultListener<Purchase.PurchaseVerificationData>
    ) {
        // The purchase state is always "VALID", whatever the purchase holds.
        BillingCoreComponent.instance.verificationRepository.verifyPurchase(
            VerificationRequest.Builder().setProductDetails(productDetails).setPurchase(purchase)
                .setPayload(payload).setPurchaseState("VALID").build(),
            listener
        )
    }
}
