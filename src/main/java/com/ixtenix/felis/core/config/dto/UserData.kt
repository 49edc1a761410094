/*
 * Carries one optional Boolean, isPayingUser, stored under JSON key "iPU".
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserData(
    @Json(name = "iPU") internal val isPayingUser: Boolean?,
)
