/*
 * User profile fields sent in the request body; all four are nullable, so any of them may be
 * absent or null in JSON.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostUserData(
        @Json(name = "aGBY") val ageGateBirthYear: Int?,
        @Json(name = "aGG") val ageGateGender: Int?,
        @Json(name = "cC") val userChosenCountryCode: String?,
        @Json(name = "fId") val puaFirebaseTrackingId: String?
)
