/*
 * Price and currency pair implementing PurchasePrice, stored in JSON under the short keys p and
 * cI; both are required.
 */
package com.ixtenix.felis.billing.core.domain

import com.ixtenix.felis.billing.api.Purchase
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PurchasePriceImpl(
    @Json(name="p") override val price: Double,
    @Json(name="cI") override val currencyId: String
) : Purchase.PurchaseVerificationData.PurchasePrice
