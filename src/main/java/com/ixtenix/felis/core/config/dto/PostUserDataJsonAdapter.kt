/*
 * Converts PostUserData to and from a JSON object keyed by four short names. Every field is
 * nullable, so fromJson makes no required-field checks. It reads matching keys into locals, skips
 * the rest, and passes what it found to the constructor, with null for any absent key. toJson
 * writes the four keys in the order of options.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PostUserDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostUserData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("aGBY", "aGG", "cC", "fId")

    /**
     * Shared by both integer fields; the property name given here only labels the adapter.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "ageGateBirthYear")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "userChosenCountryCode")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"PostUserData"})"
    }

    /**
     * An empty object {} gives a PostUserData with all four fields null.
     */
    override fun fromJson(reader: JsonReader): PostUserData {
        reader.beginObject()
        var ageGateBirthYear: Int? = null
        var ageGateGender: Int? = null
        var userChosenCountryCode: String? = null
        var puaFirebaseTrackingId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> ageGateBirthYear = this.integerAdapter.fromJson(reader)
                1 -> ageGateGender = this.integerAdapter.fromJson(reader)
                2 -> userChosenCountryCode = this.stringAdapter.fromJson(reader)
                3 -> puaFirebaseTrackingId = this.stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PostUserData(
            ageGateBirthYear,
            ageGateGender,
            userChosenCountryCode,
            puaFirebaseTrackingId
        )
    }

    /**
     * A null value throws rather than being written; null fields inside the value are passed on to
     * the same adapters.
     */
    override fun toJson(writer: JsonWriter, value: PostUserData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("aGBY")
        this.integerAdapter.toJson(writer, value.ageGateBirthYear)
        writer.name("aGG")
        this.integerAdapter.toJson(writer, value.ageGateGender)
        writer.name("cC")
        this.stringAdapter.toJson(writer, value.userChosenCountryCode)
        writer.name("fId")
        this.stringAdapter.toJson(writer, value.puaFirebaseTrackingId)
        writer.endObject()
    }
}
