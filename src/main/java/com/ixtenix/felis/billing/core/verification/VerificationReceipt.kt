/*
 * Currency and price of a receipt; either may be null.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerificationReceipt(
    val currency: String?,
    val price: Double?
)
