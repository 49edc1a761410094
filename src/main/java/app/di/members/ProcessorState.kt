/*
 * Lists the purchase processing states; Moshi writes each under its short @Json name, while the
 * database stores its ordinal, so their order matters.
 */
package app.di.members

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ProcessorState {
    @Json(name = "e")
    Expired,
    @Json(name = "bP")
    BuyPending,
    @Json(name = "bC")
    BuyCompleted,
    @Json(name = "cBC")
    ConfirmedByConsumer,
    @Json(name = "cOS")
    ConfirmedOnStore


}
