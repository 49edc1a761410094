/*
 * Reads and writes a PurchaseVerificationDataImpl as a JSON object with key iV for isValid and pP
 * for purchasePrice. The nested price object goes to the PurchasePriceImpl adapter taken from
 * Moshi.
 */
package com.ixtenix.felis.billing.core.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PurchaseVerificationDataImplJsonAdapter(moshi: Moshi) : JsonAdapter<PurchaseVerificationDataImpl>() {

    private val options: JsonReader.Options = JsonReader.Options.of("iV", "pP")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isValid")
    private val priceAdapter = moshi.adapter<PurchasePriceImpl>(PurchasePriceImpl::class.java, emptySet(), "purchasePrice")

    override fun fromJson(reader: JsonReader): PurchaseVerificationDataImpl {
        var isValid: Boolean? = null
        var purchasePrice: PurchasePriceImpl? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // isValid is required: a null value throws unexpectedNull here, and an absent key
                // throws missingProperty once the object ends.
                0 -> isValid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isValid", "iV", reader)
                // purchasePrice may be null or absent, and both give null; a price object that is
                // present must pass the price adapter.
                1 -> purchasePrice = priceAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"iV":true} gives isValid true and purchasePrice null, while {"pP":null} fails because
        // iV is missing.
        return PurchaseVerificationDataImpl(
            isValid = isValid ?: throw Util.missingProperty("isValid", "iV", reader),
            purchasePrice = purchasePrice
        )
    }

    override fun toJson(writer: JsonWriter, value: PurchaseVerificationDataImpl?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iV")
        booleanAdapter.toJson(writer, value.isValid)
        writer.name("pP")
        priceAdapter.toJson(writer, value.purchasePrice)
        writer.endObject()
    }
}
