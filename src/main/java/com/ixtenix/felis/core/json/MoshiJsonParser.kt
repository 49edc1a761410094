/*
 * Implements JsonParser with Moshi, building an adapter for the requested class on every call; a
 * null JSON string returns null without reaching Moshi.
 */
package com.ixtenix.felis.core.json

import com.ixtenix.felis.core.networking.util.JsonParser
import com.squareup.moshi.Moshi
import javax.inject.Inject

class MoshiJsonParser @Inject constructor(
    private val moshi: Moshi
) : JsonParser {

    override fun <T : Any> fromJson(clazz: Class<T>, json: String?): T? {
        return json?.let { moshi.adapter(clazz).fromJson(it) }
    }

    override fun <T : Any> toJson(clazz: Class<T>, value: T?): String {
        return moshi.adapter(clazz).toJson(value)
    }
}
