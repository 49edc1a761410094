/*
 * Describes interstitial timeouts, initial silence settings and allowed Transition values under
 * short JSON keys; every field is nullable with a null default, so an empty object parses.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdConfig(
    @Json(name = "iTs")
    val interstitialTimeoutsSecs: List<Int>? = null,
    @Json(name = "iPTs")
    val interstitialPreloadTimeoutsSecs: List<Int>? = null,
    @Json(name = "fIPT")
    val interstitialInitialSilenceTimeSecs: Int? = null,
    @Json(name = "fIPSS")
    val interstitialInitialSilenceSessions: Int? = null,
    /**
     * List of valid transitions
     */
    @Json(name = "iSTs")
    val validTransitionList: List<Transition>? = null
)
