/*
 * Converts PostBodyData to and from JSON using the four short keys in options. fromJson reads keys
 * in any order into nullable locals, hands each value to an adapter obtained from the Moshi
 * instance, then calls the data class constructor directly. installedApps and appData are
 * required: an explicit null fails at the key, and an absent key fails when the object is built.
 * pushState and userData stay null when they are missing or null.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PostBodyDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostBodyData>() {
    /**
     * The indices 0 to 3 that selectName returns follow this order and drive the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("iAs", "gPS", "uD", "aGD")

    /**
     * Typed as List<InstalledAppData>, so each element goes through the adapter Moshi resolves for
     * InstalledAppData.
     */
    private val installedAppsAdapter: JsonAdapter<List<InstalledAppData>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, InstalledAppData::class.java),
        emptySet(), "installedApps")

    private val pushStateAdapter: JsonAdapter<PushStateData> = moshi.adapter(PushStateData::class.java,
        emptySet(), "pushState")

    private val userDataAdapter: JsonAdapter<PostUserData> = moshi.adapter(PostUserData::class.java,
        emptySet(), "userData")

    private val appDataAdapter: JsonAdapter<AppData> = moshi.adapter(AppData::class.java,
        emptySet(), "appData")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"PostBodyData"})"
    }

    override fun fromJson(reader: JsonReader): PostBodyData {
        reader.beginObject()
        var installedApps: List<InstalledAppData>? = null
        var pushState: PushStateData? = null
        var userData: PostUserData? = null
        var appData: AppData? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    installedApps = this.installedAppsAdapter.fromJson(reader)
                    if (installedApps == null) {
                        throw Util.unexpectedNull("installedApps", "iAs", reader)
                    }

                }
                // No null check here: a missing or null gPS leaves pushState null, which the
                // constructor accepts.
                1 -> pushState = this.pushStateAdapter.fromJson(reader)
                2 -> userData = this.userDataAdapter.fromJson(reader)
                3 -> {
                    appData = this.appDataAdapter.fromJson(reader)
                    if (appData == null) {
                        throw Util.unexpectedNull("appData", "aGD", reader)
                    }
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each required field throws missingProperty, with its Kotlin name and JSON key, if that
        // key never appeared.
        return PostBodyData(
                installedApps ?: throw Util.missingProperty("installedApps", "iAs", reader),
                pushState,
                userData,
                appData ?: throw Util.missingProperty("appData", "aGD", reader)
        )
    }

    /**
     * A null value throws instead of being written as JSON null; wrapping the adapter with
     * nullSafe handles that case.
     */
    override fun toJson(writer: JsonWriter, value: PostBodyData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iAs")
        this.installedAppsAdapter.toJson(writer, value.installedApps)
        writer.name("gPS")
        this.pushStateAdapter.toJson(writer, value.pushState)
        writer.name("uD")
        this.userDataAdapter.toJson(writer, value.userData)
        writer.name("aGD")
        this.appDataAdapter.toJson(writer, value.appData)
        writer.endObject()
    }
}
