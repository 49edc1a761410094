/*
 * Reads and writes PopupSettings as a JSON object with the twelve short keys listed in options.
 * fromJson walks the object once and routes each key, by its index in options, to a local
 * variable. When the transition list key is seen, it also clears a bit in mask0. It then builds
 * the object through a constructor found by reflection, which takes that mask and is cached in
 * constructorRef after the first call. toJson writes every key in the same order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PopupSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PopupSettings>() {
    /**
     * Key order matters here: selectName returns a key's position in this list, and the when
     * branches in fromJson map positions 0 to 11 to fields; an unknown key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "fSSD", "fSSSC", "pSSD", "pLSSD", "sSSD", "sLSSD", "dC", "fSC",
        "aUC", "lSSSC", "sTSIds")

    /**
     * Declared as a non-null String adapter, so the id branch in fromJson has to reject an
     * explicit JSON null itself.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * One boxed Int adapter serves all ten integer fields; a JSON null gives null rather than an
     * error.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "firstStartSilenceDuration")

    /**
     * Built from the parameterized type List<Transition>, so Moshi resolves an element adapter for
     * Transition.
     */
    private val transitionListAdapter: JsonAdapter<List<Transition>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Transition::class.java),
        emptySet(), "validTransitionList")

    @Volatile
    private var constructorRef: Constructor<PopupSettings>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"PopupSettings"})"
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): PopupSettings {
        reader.beginObject()
        var id: String? = null
        var firstSilenceDuration: Int? = null
        var firstSilenceCount: Int? = null
        var periodicSilenceDuration: Int? = null
        var periodicLongSilenceDuration: Int? = null
        var startSilenceDuration: Int? = null
        var longStartSilenceDuration: Int? = null
        var dismissCount: Int? = null
        var firstSessionCount: Int? = null
        var adUsageCount: Int? = null
        var loginAfterFirstStartCount: Int? = null
        var validTransitionList: List<Transition>? = null
        // All bits start set. In Kotlin's default-argument constructor convention, a set bit tells
        // the constructor to use that parameter's default, so only bits the loop clears mark
        // values taken from JSON.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    id = this.stringAdapter.fromJson(reader)
                    // A present id key with a null value fails here through unexpectedNull; an
                    // absent key is caught later through missingProperty.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }

                }
                1 -> firstSilenceDuration = this.integerAdapter.fromJson(reader)
                2 -> firstSilenceCount = this.integerAdapter.fromJson(reader)
                3 -> periodicSilenceDuration = this.integerAdapter.fromJson(reader)
                4 -> periodicLongSilenceDuration = this.integerAdapter.fromJson(reader)
                5 -> startSilenceDuration = this.integerAdapter.fromJson(reader)
                6 -> longStartSilenceDuration = this.integerAdapter.fromJson(reader)
                7 -> dismissCount = this.integerAdapter.fromJson(reader)
                8 -> firstSessionCount = this.integerAdapter.fromJson(reader)
                9 -> adUsageCount = this.integerAdapter.fromJson(reader)
                10 -> loginAfterFirstStartCount = this.integerAdapter.fromJson(reader)
                11 -> {
                    validTransitionList = this.transitionListAdapter.fromJson(reader)
                    // 0xfffff7ff clears bit 11 (0x800), the bit for the twelfth constructor
                    // parameter, the list; for example, -1 becomes -2049, so the list read from
                    // JSON is passed on in place of the default.
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                -1 -> {
                    // Both the name and the value of an unknown key are consumed, so the reader
                    // stays aligned for the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup lists parameter types ending in the primitive int mask and the
        // DEFAULT_CONSTRUCTOR_MARKER type, which selects the synthetic constructor Kotlin
        // generates for default arguments.
        val localConstructor = this.constructorRef
            ?: PopupSettings::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Argument order must match the parameter types above; the missing-id check runs while the
        // arguments are evaluated, before any instance exists, and the trailing null fills the
        // marker slot.
        val `instance` = localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            firstSilenceDuration, firstSilenceCount, periodicSilenceDuration,
            periodicLongSilenceDuration, startSilenceDuration, longStartSilenceDuration,
            dismissCount, firstSessionCount, adUsageCount,
            loginAfterFirstStartCount, validTransitionList, mask0, null)
        return `instance`
    }

    /**
     * A non-null value is required; keys are written in the same order as options, and null fields
     * go through the same adapters as set ones.
     */
    override fun toJson(writer: JsonWriter, value: PopupSettings?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value.id)
        writer.name("fSSD")
        this.integerAdapter.toJson(writer, value.firstStartSilenceDuration)
        writer.name("fSSSC")
        this.integerAdapter.toJson(writer, value.firstStartSilenceCount)
        writer.name("pSSD")
        this.integerAdapter.toJson(writer, value.periodicStartSilenceDuration)
        writer.name("pLSSD")
        this.integerAdapter.toJson(writer, value.periodicLongStartSilenceDuration)
        writer.name("sSSD")
        this.integerAdapter.toJson(writer, value.startSilenceDuration)
        writer.name("sLSSD")
        this.integerAdapter.toJson(writer, value.longStartSilenceDuration)
        writer.name("dC")
        this.integerAdapter.toJson(writer, value.dismissCount)
        writer.name("fSC")
        this.integerAdapter.toJson(writer, value.firstSessionCount)
        writer.name("aUC")
        this.integerAdapter.toJson(writer, value.adUsageCount)
        writer.name("lSSSC")
        this.integerAdapter.toJson(writer, value.longSilenceSoundCount)
        writer.name("sTSIds")
        this.transitionListAdapter.toJson(writer, value.validTransitionList)
        writer.endObject()
    }
}
