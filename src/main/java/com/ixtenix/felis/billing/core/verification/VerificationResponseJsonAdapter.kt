/*
 * Reads and writes VerificationResponse as a JSON object whose "rVD" key maps to verificationData,
 * handing the nested object to Moshi's VerificationData adapter. responseCode is required: an
 * explicit JSON null or an absent key throws, while "rVD" may be absent or null. Unknown keys are
 * skipped, and toJson writes both keys.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VerificationResponseJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("responseCode", "rVD")
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "responseCode")
    private val verificationDataAdapter = moshi.adapter<VerificationData>(VerificationData::class.java, emptySet(), "verificationData")

    override fun fromJson(reader: JsonReader): VerificationResponse {
        var responseCode: Int? = null
        var verificationData: VerificationData? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for responseCode fails at once, and the error names the
                    // property and the reader's path.
                    responseCode = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("responseCode", "responseCode", reader)
                }

                1 -> {
                    verificationData = verificationDataAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // This check comes after the loop because the key may appear anywhere in the object;
        // {"rVD":null} reaches here with no code and throws.
        if (responseCode == null) {
            throw Util.missingProperty("responseCode", "responseCode", reader)
        }

        return VerificationResponse(
            responseCode = responseCode,
            verificationData = verificationData
        )
    }

    override fun toJson(writer: JsonWriter, value: VerificationResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("responseCode")
        intAdapter.toJson(writer, value.responseCode)
        // Writes the JSON key "rVD", not the property name, so the output reads back through
        // fromJson.
        writer.name("rVD")
        verificationDataAdapter.toJson(writer, value.verificationData)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("VerificationResponse").append(')')
    }
}
