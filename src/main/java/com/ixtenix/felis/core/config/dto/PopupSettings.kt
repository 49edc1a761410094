package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

/**
 * One popup's silence and count settings from the config's ext section; only id is required.
 */
@JsonClass(generateAdapter = true)
data class PopupSettings(
    val id: String,
    val firstStartSilenceDuration: Int? = null,
    val firstStartSilenceCount: Int? = null,
    val periodicStartSilenceDuration: Int? = null,
    val periodicLongStartSilenceDuration: Int? = null,
    val startSilenceDuration: Int? = null,
    val longStartSilenceDuration: Int? = null,
    val dismissCount: Int? = null,
    val firstSessionCount: Int? = null,
    val adUsageCount: Int? = null,
    val longSilenceSoundCount: Int? = null,
    val validTransitionList: List<Transition>? = null,
)
