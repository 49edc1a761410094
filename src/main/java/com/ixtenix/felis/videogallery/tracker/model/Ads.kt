/*
 * Holds ad placement settings read by Moshi's generated adapter, where an absent key keeps the
 * constructor default, such as no pre-roll and zero mid-rolls.
 */
package com.ixtenix.felis.videogallery.tracker.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Ads(
    @Json(name = "type")
    var type: String? = null,
    @Json(name = "midRolls")
    var midRolls: Long = 0,
    @Json(name = "preRoll")
    var preRoll: Boolean = false,
    @Json(name = "postRoll")
    var postRoll: Boolean = false,
) : Tracker() {

    /**
     * Puts the Tracker superclass's own string first in the output.
     */
    override fun toString(): String {
        return "Ad(" +
                "${super.toString()}, " +
                "type=$type, " +
                "preRoll=$preRoll, " +
                "midRolls=$midRolls, " +
                "postRoll=$postRoll" +
                ")"
    }
}
