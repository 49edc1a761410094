/*
 * Connects plain string product ids and PurchaseUpdate values to the FelisBilling API. An id is
 * mapped to a product type by substring checks and then passed to FelisBilling.purchase. Other
 * helpers read the purchase out of an update or sort it as a success or a failure. Java callers
 * see these functions as static methods of FelisBillingPurchaseHelper.
 */
@file:JvmName("FelisBillingPurchaseHelper")

package com.ixtenix.util

import android.app.Activity
import com.ixtenix.felis.billing.api.FelisBilling
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProductImpl
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.api.PurchaseUpdate

/**
 * Any update kind not listed, such as Fail, yields null.
 */
fun PurchaseUpdate.getPurchaseFromPurchaseUpdate(): Purchase? = when (this) {
    is PurchaseUpdate.Pending -> purchase
    is PurchaseUpdate.Success -> purchase
    is PurchaseUpdate.Verified -> purchase
    is PurchaseUpdate.VerificationError -> purchase
    is PurchaseUpdate.Confirmed -> purchase
    is PurchaseUpdate.ConfirmationError -> purchase
    is PurchaseUpdate.Expired -> purchase
    else -> null
}

/**
 * Java also gets an overload without payload, which passes null.
 */
@JvmOverloads
fun purchase(activity: Activity, felisBilling: FelisBilling, iapID: String, payload: String? = null) =
    felisBilling.purchase(activity, iapID.mapToInAppProduct(), payload)

fun String.mapToInAppProduct(): InAppProduct {
    // isConsumable already excludes subscriptions, so the order is safe. "gems_subscription"
    // becomes Subscription, "coins_pack" becomes Consumable and "unlock_all" becomes
    // NonConsumable.
    val type = when {
        isConsumable() -> InAppProduct.InAppProductType.Consumable
        isSubscription() -> InAppProduct.InAppProductType.Subscription
        else -> InAppProduct.InAppProductType.NonConsumable
    }
    return InAppProductImpl(
        id = this,
        type = type
    )
}

fun PurchaseUpdate.isPurchaseSuccessful() = this is PurchaseUpdate.Success
/**
 * A Fail whose reason is not an Error counts as neither successful nor failed.
 */
fun PurchaseUpdate.isPurchaseFailed() = (this is PurchaseUpdate.Fail && this.reason is Error) || this is PurchaseUpdate.Expired
// Product ids naming subscriptions or one-time unlocks are not consumable
private fun String.isConsumable() = !isSubscription() && !contains("infinite") && !contains("unlock") && !contains("upgrade") && !contains("character") && !contains("double") && !contains("puzzles") && !(contains("unlimited") && !contains("_")) && !contains("build") && !contains("removeads")
/**
 * This is a case-sensitive substring test, so "Subscription" with a capital S does not match.
 */
private fun String.isSubscription() = contains("subscription")
