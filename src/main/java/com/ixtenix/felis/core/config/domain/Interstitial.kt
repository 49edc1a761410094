/*
 * Holds the interstitial delays, the initial session wait count and the allowed transitions as one
 * immutable value.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

/**
 * Moshi generates a JSON adapter for this class.
 */
@JsonClass(generateAdapter = true)
data class Interstitial(
    val loadFailDelay: Long,
    val firstRunDelay: Long,
    val sessionStartLoadDelay: Long,
    val nextLoadDelay: Long,
    val sessionStartShowDelay: Long,
    val nextShowDelay: Long,
    val initialWaitSessions: Int,
    val validTransitionList: List<Transition>
)
