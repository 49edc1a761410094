/*
 * Writes a VerificationBody as a JSON object keyed by its property names, in declaration order.
 * fromJson always throws UnsupportedOperationException, so no body can be read back through this
 * adapter.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Only writes: the body is sent, never read back.
 */
class VerificationBodyJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationBody>() {
    private val stringAdapter = moshi.adapter<String>(String::class.java)

    override fun fromJson(reader: JsonReader): VerificationBody =
        throw UnsupportedOperationException("VerificationBody is only written")

    override fun toJson(writer: JsonWriter, value: VerificationBody?) {
        // A null body is refused rather than written as a JSON null; wrap with nullSafe() to allow
        // it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The five non-null fields go straight to the writer: promotional as a JSON boolean and
        // clientTimeMs as a number.
        writer.name("appId").value(value.appId)
        writer.name("promotional").value(value.promotional)
        writer.name("clientTimeMs").value(value.clientTimeMs)
        writer.name("verificationToken").value(value.verificationToken)
        writer.name("purchaseId").value(value.purchaseId)
        // The five nullable fields pass through the String adapter from Moshi, which accepts a
        // null value.
        writer.name("price")
        stringAdapter.toJson(writer, value.price)
        writer.name("formattedPrice")
        stringAdapter.toJson(writer, value.formattedPrice)
        writer.name("currencyId")
        stringAdapter.toJson(writer, value.currencyId)
        writer.name("country")
        stringAdapter.toJson(writer, value.country)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
