/*
 * Moshi adapter that reads and writes Ads as a JSON object, handing each property to a sub-adapter
 * taken from the Moshi instance at construction. fromJson matches names through a fixed Options
 * table, keeps the last value seen for a repeated key and skips unknown keys. It builds Ads only
 * after the object is closed, and toJson writes all four properties in a fixed order.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdsJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Ads>() {
    /**
     * The position of each name is the index selectName returns, so this order must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("providersRefreshInterval",
        "soomlaTrackingAppId", "interstitial", "rewarded")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "providersRefreshInterval")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "soomlaTrackingAppId")

    private val interstitialAdapter: JsonAdapter<Interstitial> = moshi.adapter(Interstitial::class.java,
        emptySet(), "interstitial")

    private val rewardedAdapter: JsonAdapter<Rewarded> = moshi.adapter(Rewarded::class.java,
        emptySet(), "rewarded")

    override fun toString(): String = "GeneratedJsonAdapter(Ads)"

    override fun fromJson(reader: JsonReader): Ads {
        // Null means the key has not been read yet; this is checked after the loop.
        var providersRefreshInterval: Long? = null
        var soomlaTrackingAppId: String? = null
        var interstitial: Interstitial? = null
        var rewarded: Rewarded? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            // A JSON null for a required property fails here, while a missing key fails later when
            // Ads is built.
            0 -> providersRefreshInterval = longAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("providersRefreshInterval", "providersRefreshInterval",
                    reader)

            // The only property allowed to be null or absent.
            1 -> soomlaTrackingAppId = stringAdapter.fromJson(reader)
            2 -> interstitial = interstitialAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("interstitial", "interstitial", reader)

            3 -> rewarded = rewardedAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("rewarded", "rewarded", reader)

            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        // For example, an object with interstitial and rewarded but no providersRefreshInterval
        // throws missingProperty here.
        return Ads(
            providersRefreshInterval = providersRefreshInterval ?:
                throw Util.missingProperty("providersRefreshInterval", "providersRefreshInterval",
                    reader),
            soomlaTrackingAppId = soomlaTrackingAppId,
            interstitial = interstitial ?: throw Util.missingProperty("interstitial",
                "interstitial", reader),
            rewarded = rewarded ?: throw Util.missingProperty("rewarded", "rewarded", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Ads?) {
        // A null Ads is rejected; wrapping the adapter with nullSafe lets it accept null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("providersRefreshInterval")
        longAdapter.toJson(writer, value.providersRefreshInterval)
        writer.name("soomlaTrackingAppId")
        stringAdapter.toJson(writer, value.soomlaTrackingAppId)
        writer.name("interstitial")
        interstitialAdapter.toJson(writer, value.interstitial)
        writer.name("rewarded")
        rewardedAdapter.toJson(writer, value.rewarded)
        writer.endObject()
    }
}
