/*
 * Extension settings with an optional popup settings list under "ps", defaulting to null.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Ext(
  @Json(name = "ps") val popupSettings: List<PopupSettings>? = null,
)
