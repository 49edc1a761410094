/*
 * A Moshi adapter pair for Booleans marked with the ForceToBoolean qualifier: reading tolerates
 * JSON that is not a boolean, and writing emits the value unchanged.
 */
package com.ixtenix.felis.core.networking.util

import com.ixtenix.felis.base.utils.logger
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

class BooleanAdapter {
    @ForceToBoolean
    @FromJson
    fun fromJson(reader: JsonReader): Boolean {
        return when (reader.peek()) {
            JsonReader.Token.BOOLEAN -> reader.nextBoolean()
            // A string is logged as an error with its JSON path and then parsed with toBoolean,
            // which gives true only for "true" in any case, so "yes" gives false.
            JsonReader.Token.STRING -> {
                val s = reader.nextString()
                logger().error("Expected Boolean but found String instead: ${reader.path}: \"${s}\"")
                s.toBoolean()
            }
            else -> {
                // Numbers, nulls, objects and arrays are skipped so the reader moves past the
                // value, and they all map to false.
                reader.skipValue()
                false
            }
        }
    }

    @ToJson
    fun toJson(@ForceToBoolean value: Boolean) = value
}
