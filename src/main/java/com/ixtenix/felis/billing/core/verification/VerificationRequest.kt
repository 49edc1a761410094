/*
 * VerificationRequest can only be built through its Builder, because the constructor is private.
 * build() needs productDetails and purchase and throws IllegalArgumentException with a not-set
 * message otherwise, while payload and purchaseState may stay null.
 */
package com.ixtenix.felis.billing.core.verification

import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.domain.InAppPurchase

/**
 * What the receipt server is asked to verify: the product, the store's purchase and its payload.
 */
class VerificationRequest private constructor(
    val productDetails: InAppProductDetails,
    val purchase: InAppPurchase,
    val payload: String?,
    val purchaseState: String?,
    val marketCountryCode: String?
) {
    class Builder {
        private var productDetails: InAppProductDetails? = null
        private var purchase: InAppPurchase? = null
        private var payload: String? = null
        private var purchaseState: String? = null

        fun setProductDetails(productDetails: InAppProductDetails) = apply { this.productDetails = productDetails }

        fun setPurchase(purchase: InAppPurchase) = apply { this.purchase = purchase }

        fun setPayload(payload: String?) = apply { this.payload = payload }

        fun setPurchaseState(purchaseState: String?) = apply { this.purchaseState = purchaseState }

        /**
         * The Builder has no setter for marketCountryCode, so every request it builds carries null
         * there; each build() call makes a new request from the current fields.
         */
        fun build() = VerificationRequest(
            requireNotNull(productDetails) { "productDetails not set" },
            requireNotNull(purchase) { "purchase not set" },
            payload,
            purchaseState,
            null
        )
    }
}
