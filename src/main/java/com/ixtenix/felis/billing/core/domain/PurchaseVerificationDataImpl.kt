/*
 * Outcome of checking a purchase, with the validity flag under key iV and an optional price under
 * pP that defaults to null.
 */
package com.ixtenix.felis.billing.core.domain

import com.ixtenix.felis.billing.api.Purchase
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PurchaseVerificationDataImpl(
    @Json(name = "iV") override val isValid: Boolean,
    @Json(name = "pP") override val purchasePrice: PurchasePriceImpl? = null
): Purchase.PurchaseVerificationData
