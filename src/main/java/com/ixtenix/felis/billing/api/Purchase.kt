package com.ixtenix.felis.billing.api

/**
 * A purchase of a product, its state on the store and the result of its receipt verification.
 */
interface Purchase {
    val state: PurchaseState
    /**
     * May be null, and purchasePrice inside it may be null too, so check both.
     */
    val verificationData: PurchaseVerificationData?
    val isConfirmed: Boolean
    val isPromotional: Boolean
    val transactionId: String

    enum class PurchaseState {
        Pending,
        Purchased
    }

    interface PurchaseVerificationData {
        val isValid: Boolean
        val purchasePrice: PurchasePrice?

        interface PurchasePrice {
            val price: Double
            val currencyId: String
        }
    }
}
