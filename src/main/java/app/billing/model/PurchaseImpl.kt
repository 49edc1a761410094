/*
 * Immutable value holder implementing the public Purchase interface; as a data class it gets
 * generated equality and copies.
 */
package app.billing.model

import com.ixtenix.felis.billing.api.Purchase

internal data class PurchaseImpl(
    override val state: Purchase.PurchaseState,
    override val verificationData: Purchase.PurchaseVerificationData?,
    override val isConfirmed: Boolean,
    override val isPromotional: Boolean,
    override val transactionId: String
) : Purchase
