/*
 * Groups obstructions with an API override flag and an orientation under keys "oA", "os" and "o";
 * none are nullable.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DisplayObstructionsInfoData(
  @Json(name = "oA") val overrideApi: Boolean,
  @Json(name = "os") val obstructions: List<DisplayObstructionData>,
  @Json(name = "o") val orientation: String,
)
