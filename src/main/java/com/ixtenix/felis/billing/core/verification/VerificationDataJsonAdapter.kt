/*
 * Reads and writes VerificationData, an object with one optional receipt key. fromJson skips every
 * other key and turns a null or absent receipt into null, so {} and {"receipt":null} both give
 * VerificationData(receipt = null). The receipt object itself goes to the VerificationReceipt
 * adapter taken from Moshi.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VerificationDataJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("receipt")
    private val receiptAdapter = moshi.adapter<VerificationReceipt>(VerificationReceipt::class.java, emptySet(), "receipt")

    override fun fromJson(reader: JsonReader): VerificationData {
        var receipt: VerificationReceipt? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> receipt = receiptAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VerificationData(receipt = receipt)
    }

    override fun toJson(writer: JsonWriter, value: VerificationData?) {
        // A null value is refused rather than written as a JSON null; wrap with nullSafe() for
        // nullable values.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("receipt")
        receiptAdapter.toJson(writer, value.receipt)
        writer.endObject()
    }
}
