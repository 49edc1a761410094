/*
 * Converts Ad to and from JSON, reusing one Int adapter for three fields and handing the nested
 * "aC" object to the AdConfig adapter from Moshi. fromJson tracks which optional keys it saw in a
 * bit mask and builds the result through the cached Kotlin defaults constructor. adConfig is the
 * only field that must be present and non-null. toJson writes all five keys in declaration order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet
import kotlin.jvm.Volatile

public class AdJsonAdapter(moshi: Moshi) : JsonAdapter<Ad>() {
    /**
     * The index order of these keys drives the when branches below and the mask bit each branch
     * clears.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("adProvidersRefreshInMinutes", "sTAID", "aC", "iRWT", "vRWT")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "adProvidersRefreshInMinutes")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "soomlaTrackingAppId")

    private val adConfigAdapter: JsonAdapter<AdConfig> = moshi.adapter(
        AdConfig::class.java,
        emptySet(),
        "adConfig"
    )

    @Volatile
    private var constructorRef: Constructor<Ad>? = null

    override fun toString(): String = buildString(24) {
        append("GeneratedJsonAdapter(").append("Ad").append(')')
    }

    override fun fromJson(reader: JsonReader): Ad {
        var adProvidersRefreshInMinutes: Int? = null
        var soomlaTrackingAppId: String? = null
        var adConfig: AdConfig? = null
        var interstitialRestartWaterfallTimeoutSeconds: Int? = null
        var videoRestartWaterfallTimeoutSeconds: Int? = null
        // Same value as -1; bits 0, 1, 3 and 4 track the optional fields. Bit 2 stays set because
        // adConfig has no default, so the constructor ignores it. Example: if only aC and vRWT are
        // present, the mask is 0xffffffef.
        var mask = 0xffffffff.toInt()

        reader.beginObject()
        while (reader.hasNext()) {
            // Unmatched keys return -1 and are skipped with their values; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    adProvidersRefreshInMinutes = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    soomlaTrackingAppId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    adConfig = adConfigAdapter.fromJson(reader)
                    // An explicit "aC": null fails here, with a message naming both the property
                    // and the JSON key.
                    if (adConfig == null) {
                        throw Util.unexpectedNull("adConfig", "aC", reader)
                    }
                }
                3 -> {
                    interstitialRestartWaterfallTimeoutSeconds = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    videoRestartWaterfallTimeoutSeconds = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()

        return localConstructor.newInstance(
                adProvidersRefreshInMinutes, soomlaTrackingAppId,
                adConfig ?: throw Util.missingProperty("adConfig", "aC", reader),
                interstitialRestartWaterfallTimeoutSeconds,
                videoRestartWaterfallTimeoutSeconds, mask, null
            )
    }

    /**
     * A null Ad is rejected; null optional fields are written or dropped depending on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: Ad?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("adProvidersRefreshInMinutes")
        nullableIntAdapter.toJson(writer, value.adProvidersRefreshInMinutes)
        writer.name("sTAID")
        nullableStringAdapter.toJson(writer, value.soomlaTrackingAppId)
        writer.name("aC")
        // adConfig is non-null by type, so the nested adapter always receives an object.
        adConfigAdapter.toJson(writer, value.adConfig)
        writer.name("iRWT")
        nullableIntAdapter.toJson(writer, value.interstitialRestartWaterfallTimeoutSeconds)
        writer.name("vRWT")
        nullableIntAdapter.toJson(writer, value.videoRestartWaterfallTimeoutSeconds)
        writer.endObject()
    }

    /**
     * Looked up once per adapter and cached in constructorRef; the parameter list mirrors Ad's
     * properties followed by the int mask and the marker.
     */
    private val localConstructor: Constructor<Ad>
        get() {
            var constructor: Constructor<Ad>? = constructorRef
            if (constructor == null) {
                constructor =
                        Ad::class.java.getDeclaredConstructor(
                            Int::class.javaObjectType,
                            String::class.java,
                            AdConfig::class.java,
                            Int::class.javaObjectType,
                            Int::class.javaObjectType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                        )
                constructorRef = constructor
            }
            return constructor
        }
}
