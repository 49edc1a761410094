package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonClass

/**
 * The body of a receipt verification request.
 */
@JsonClass(generateAdapter = true)
data class VerificationBody(
    val appId: String,
    val promotional: Boolean,
    val clientTimeMs: Long,
    val verificationToken: String,
    val purchaseId: String,
    val price: String?,
    val formattedPrice: String?,
    val currencyId: String?,
    val country: String?,
    val status: String?
)
