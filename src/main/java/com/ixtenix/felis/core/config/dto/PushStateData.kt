/*
 * Maps a push subscription flag and token to JSON keys "s" and "t"; Moshi rejects the input if
 * either is missing or null.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushStateData(
    @Json(name = "s")
    val subscribed: Boolean,
    @Json(name = "t")
    val token: String,
)
