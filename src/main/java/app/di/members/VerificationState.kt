/*
 * Purchase verification states; Moshi serializes them under short names, and the database stores
 * them by ordinal.
 */
package app.di.members

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class VerificationState {
    @Json(name = "u")
    Unverified,
    @Json(name = "v")
    Verified,
    @Json(name = "cN")
    ConsumerNotified
}
