package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonClass

/**
 * The verified data of a receipt; the receipt holds the price the store charged.
 */
@JsonClass(generateAdapter = true)
data class VerificationData(
    val receipt: VerificationReceipt?
)
