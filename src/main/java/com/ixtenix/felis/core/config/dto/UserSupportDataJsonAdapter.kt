/*
 * Converts UserSupportData to and from a JSON object with the short keys u, cFU and nMs, passing
 * each value to Moshi's String and Boolean adapters fetched once in the constructor. Reading
 * collects the fields into nullable locals in any key order and skips unknown keys. The object is
 * built only after the closing brace, so a null or absent field raises JsonDataException. Writing
 * emits the three keys in a fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserSupportDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserSupportData>() {

    /**
     * The position of each name here is the index selectName returns, matched by the when branches
     * in fromJson, so reordering these names would swap fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("u",
            "cFU",
            "nMs")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "url")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(),
            "newMessage")

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("UserSupportData").append(')') }

    override fun fromJson(reader: JsonReader): UserSupportData {
        var url: String? = null
        var contactFormUrl: String? = null
        var newMessage: Boolean? = null
        reader.beginObject()
        // A key repeated in the input overwrites the value read earlier, so the last occurrence
        // wins.
        while (reader.hasNext()) {
          // selectName returns -1 for any name not in options, which sends it to the skip branch.
          when (reader.selectName(options)) {
            0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "u", reader)
            1 -> contactFormUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contactFormUrl", "cFU", reader)
            2 -> newMessage = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newMessage", "nMs", reader)
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        // Absence is checked only here, after endObject, so {"u":"a","cFU":"b"} reads cleanly but
        // then fails with a missing-property error for newMessage under the key nMs.
        return UserSupportData(
            url = url ?: throw Util.missingProperty("url", "u", reader),
            contactFormUrl = contactFormUrl ?: throw Util.missingProperty("contactFormUrl", "cFU", reader),
            newMessage = newMessage ?: throw Util.missingProperty("newMessage", "nMs", reader)
        )
      }

    /**
     * A null value is rejected instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: UserSupportData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("u")
        stringAdapter.toJson(writer, value.url)
        writer.name("cFU")
        stringAdapter.toJson(writer, value.contactFormUrl)
        writer.name("nMs")
        booleanAdapter.toJson(writer, value.newMessage)
        writer.endObject()
    }
}
