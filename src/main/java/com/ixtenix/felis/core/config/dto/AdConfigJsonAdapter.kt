/*
 * Converts AdConfig to and from JSON, handing list, integer and Transition values to adapters
 * taken from the given Moshi instance. fromJson reads the object once, matches keys by index
 * against options and records the keys it saw in a bit mask. It then builds the object through the
 * Kotlin defaults constructor, which is looked up by reflection and cached in constructorRef.
 * toJson writes all five keys in a fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet
import kotlin.jvm.Volatile

public class AdConfigJsonAdapter(moshi: Moshi) : JsonAdapter<AdConfig>() {
    /**
     * Key order fixes the indices selectName returns: iTs is 0 through iSTs at 4, matching the
     * when branches and the mask bits they clear.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("iTs", "iPTs", "fIPT", "fIPSS", "iSTs")

    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet(),
        "interstitialTimeoutsSecs"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "interstitialInitialSilenceTimeSecs"
    )

    private val nullableListOfTransitionAdapter: JsonAdapter<List<Transition>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Transition::class.java),
        emptySet(),
        "validTransitionList"
    )

    @Volatile
    private var constructorRef: Constructor<AdConfig>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("AdConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): AdConfig {
        var interstitialTimeoutsSecs: List<Int>? = null
        var interstitialPreloadTimeoutsSecs: List<Int>? = null
        var interstitialInitialSilenceTimeSecs: Int? = null
        var interstitialInitialSilenceSessions: Int? = null
        var validTransitionList: List<Transition>? = null
        // All bits set means every parameter takes its default, and each branch clears its own
        // bit. Example: JSON with only iTs and iSTs clears bits 0 and 4, giving 0xffffffee, so
        // iPTs, fIPT and fIPSS fall back to null.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again, so its last value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values instead of failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    interstitialTimeoutsSecs = nullableListOfIntAdapter.fromJson(reader)
                    // An explicit JSON null also clears the bit, passing null instead of the
                    // default, which is null anyway.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    interstitialPreloadTimeoutsSecs = nullableListOfIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    interstitialInitialSilenceTimeSecs = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    interstitialInitialSilenceSessions = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    validTransitionList = nullableListOfTransitionAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()

        // Arguments are the five values, the mask and a null marker, matching the signature in
        // localConstructor.
        return localConstructor.newInstance(
                interstitialTimeoutsSecs,
                interstitialPreloadTimeoutsSecs,
                interstitialInitialSilenceTimeSecs,
                interstitialInitialSilenceSessions,
                validTransitionList,
                mask,
                null
            )
    }

    /**
     * Null fields appear in the output only if the writer serializes nulls; a null AdConfig itself
     * is rejected.
     */
    override fun toJson(writer: JsonWriter, value: AdConfig?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("iTs")
        nullableListOfIntAdapter.toJson(writer, value.interstitialTimeoutsSecs)
        writer.name("iPTs")
        nullableListOfIntAdapter.toJson(writer, value.interstitialPreloadTimeoutsSecs)
        writer.name("fIPT")
        nullableIntAdapter.toJson(writer, value.interstitialInitialSilenceTimeSecs)
        writer.name("fIPSS")
        nullableIntAdapter.toJson(writer, value.interstitialInitialSilenceSessions)
        writer.name("iSTs")
        nullableListOfTransitionAdapter.toJson(writer, value.validTransitionList)
        writer.endObject()
    }

    private val localConstructor: Constructor<AdConfig>
        get() {
            var constructor: Constructor<AdConfig>? = constructorRef
            if (constructor == null) {
                // Types must follow AdConfig's property order plus the int mask and marker; a
                // mismatch throws NoSuchMethodException on the first parse.
                constructor =
                        AdConfig::class.java.getDeclaredConstructor(
                            List::class.java,
                            List::class.java,
                            Int::class.javaObjectType,
                            Int::class.javaObjectType,
                            List::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                        )
                constructorRef = constructor
            }
            return constructor
        }
}
