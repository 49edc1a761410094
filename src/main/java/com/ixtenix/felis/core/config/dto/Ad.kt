/*
 * Holds ad settings read from JSON under short keys; only the nested AdConfig under "aC" is
 * required, and every other field is nullable with a null default.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Ad(
    @Json(name = "adProvidersRefreshInMinutes")
    val adProvidersRefreshInMinutes: Int? = null,
    @Json(name = "sTAID")
    val soomlaTrackingAppId: String? = null,
    @Json(name = "aC")
    val adConfig: AdConfig,
    @Json(name = "iRWT")
    val interstitialRestartWaterfallTimeoutSeconds: Int? = null,
    @Json(name = "vRWT")
    val videoRestartWaterfallTimeoutSeconds: Int? = null
)
