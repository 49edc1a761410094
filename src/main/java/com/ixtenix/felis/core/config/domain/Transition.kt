/*
 * Holds one transition as a pair of from and to strings, with a Moshi adapter.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Transition(
    val from: String,
    val to: String
)
