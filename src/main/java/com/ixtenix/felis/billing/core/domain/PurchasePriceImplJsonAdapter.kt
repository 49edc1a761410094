/*
 * Reads and writes a PurchasePriceImpl as a two-key JSON object, with key p for price and cI for
 * currencyId, scanning the keys first and building the value at the end.
 */
package com.ixtenix.felis.billing.core.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PurchasePriceImplJsonAdapter(moshi: Moshi) : JsonAdapter<PurchasePriceImpl>() {

    /**
     * The index selectName returns follows this list, and the when in fromJson matches on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("p", "cI")
    private val doubleAdapter = moshi.adapter<Double>(Double::class.java, emptySet(), "price")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "currencyId")

    override fun fromJson(reader: JsonReader): PurchasePriceImpl {
        var price: Double? = null
        var currencyId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Both fields are required: a null value fails here with unexpectedNull, and an
                // absent key fails below with missingProperty.
                0 -> price = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "p", reader)
                1 -> currencyId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currencyId", "cI", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // price is checked before currencyId, so {} reports the missing p key, while
        // {"p":0.99,"cI":"USD"} gives price 0.99 and currencyId USD.
        return PurchasePriceImpl(
            price = price ?: throw Util.missingProperty("price", "p", reader),
            currencyId = currencyId ?: throw Util.missingProperty("currencyId", "cI", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PurchasePriceImpl?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("p")
        doubleAdapter.toJson(writer, value.price)
        writer.name("cI")
        stringAdapter.toJson(writer, value.currencyId)
        writer.endObject()
    }
}
