/*
 * Holds one purchase's product id, token and state; transaction id and custom may be null.
 */
package com.ixtenix.felis.billing.core.domain

import com.ixtenix.felis.billing.api.Purchase

data class InAppPurchase(
    val productId: String,
    val transactionId: String?,
    val token: String,
    val state: Purchase.PurchaseState,
    val isPromotional: Boolean = false,
    val custom: String? = null

)
