package com.ixtenix.felis.core.config.domain

/**
 * Set of areas that obstruct part of the display for a given orientation.
 */
data class DisplayObstructions(
    val orientation: DisplayObstructionOrientation,
    val obstructions: List<DisplayObstructionArea>,
    val isRetrievedFromSdk: Boolean,
    val isOverrideSdkApi: Boolean
)
