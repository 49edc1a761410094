/*
 * Moshi-parsed ad settings; providersRefreshInterval and the constructor are visible only within
 * the module.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Ads internal constructor(
    internal val providersRefreshInterval: Long,
    val soomlaTrackingAppId: String?,
    val interstitial: Interstitial,
    val rewarded: Rewarded
)
