/*
 * Converts VerificationReceipt to and from a JSON object with "currency" and "price" keys, passing
 * each value to a Moshi adapter for String or boxed Double. fromJson accepts the keys in any
 * order, skips unknown keys and leaves absent fields null. toJson always writes both keys.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VerificationReceiptJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationReceipt>() {

    private val options: JsonReader.Options = JsonReader.Options.of("currency", "price")
    private val currencyAdapter = moshi.adapter<String>(String::class.java, emptySet(), "currency")
    /**
     * The boxed Double type is requested so that a JSON null price reads as null instead of
     * failing.
     */
    private val priceAdapter = moshi.adapter<Double>(Double::class.javaObjectType, emptySet(), "price")

    override fun fromJson(reader: JsonReader): VerificationReceipt {
        var currency: String? = null
        var price: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index into options: 0 for "currency", 1 for "price", -1 for any
            // other name.
            when (reader.selectName(options)) {
                0 -> {
                    // If a key repeats, the later value overwrites the earlier one.
                    currency = currencyAdapter.fromJson(reader)
                }

                1 -> {
                    price = priceAdapter.fromJson(reader)
                }

                -1 -> {
                    // On -1 the name is still unread, so both the name and its value must be
                    // skipped; {"id":5,"price":1.5} yields currency null, price 1.5.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VerificationReceipt(
            currency = currency,
            price = price
        )
    }

    override fun toJson(writer: JsonWriter, value: VerificationReceipt?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currency")
        currencyAdapter.toJson(writer, value.currency)
        writer.name("price")
        priceAdapter.toJson(writer, value.price)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("VerificationReceipt").append(')')
    }
}
