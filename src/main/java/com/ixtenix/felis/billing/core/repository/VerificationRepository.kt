/*
 * verifyPurchase returns nothing: the verification data or the error reaches the caller only
 * through the given BillingResultListener.
 */
package com.ixtenix.felis.billing.core.repository

import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.BillingResultListener
import com.ixtenix.felis.billing.core.verification.VerificationRequest

/**
 * Verifies a purchase's receipt with the receipt server.
 */
interface VerificationRepository {
    fun verifyPurchase(
        request: VerificationRequest,
        listener: BillingResultListener<Purchase.PurchaseVerificationData>
    )
}
