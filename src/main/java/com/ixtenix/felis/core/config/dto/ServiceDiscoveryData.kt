/*
 * Holds two optional StringList values, read from JSON keys "bUs" and "eUs"; either may be null.
 */
package com.ixtenix.felis.core.config.dto

import com.ixtenix.felis.core.json.StringList
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceDiscoveryData(
    @Json(name = "bUs") internal val baseUrls: StringList?,
    @Json(name = "eUs") internal val eventsUrls: StringList?,
)
