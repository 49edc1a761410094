package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The privacy policy banner as the config sends it; all three fields are required.
 */
@JsonClass(generateAdapter = true)
data class NativePrivacyPolicyBannerData(
    @Json(name = "id") val id: String,
    @Json(name = "t") val title: String,
    @Json(name = "u") val url: String,
)
