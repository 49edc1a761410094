package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An installed app reported to the config server; buildName is null when unknown.
 */
@JsonClass(generateAdapter = true)
data class InstalledAppData(
    @Json(name = "p") val packageName: String,
    @Json(name = "bN") val buildName: String? = null,
)
