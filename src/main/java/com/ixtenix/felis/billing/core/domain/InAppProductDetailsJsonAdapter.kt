/*
 * Converts InAppProductDetails to and from a JSON object with Moshi, reading fields by key in any
 * order and writing all seven keys in one fixed order. The delegate adapters for String, the
 * product type enum and Double come from one Moshi instance and are shared by both directions.
 * fromJson gathers each field into a local first, then checks the required ones before building
 * the object.
 */
package com.ixtenix.felis.billing.core.domain

import com.ixtenix.felis.billing.api.InAppProduct
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InAppProductDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<InAppProductDetails>() {

    /**
     * The position of each key here is the index that selectName returns, so it must match the
     * branches in fromJson; for example, "price" is 3.
     */
    private val options = JsonReader.Options.of("id", "type", "formattedPrice", "price", "formattedIntroductoryPrice", "introductoryPrice", "currencyId")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val productTypeAdapter = moshi.adapter<InAppProduct.InAppProductType>(InAppProduct.InAppProductType::class.java, emptySet(), "type")
    /**
     * javaObjectType asks for the boxed java.lang.Double rather than primitive double, matching
     * the nullable price fields.
     */
    private val doubleAdapter = moshi.adapter<Double>(Double::class.javaObjectType, emptySet(), "price")
    /**
     * Same String type as stringAdapter, differing only in the field name passed for messages;
     * used for the optional string fields.
     */
    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "formattedIntroductoryPrice")

    override fun fromJson(reader: JsonReader): InAppProductDetails? {
        // Locals start null so that a required field still null after the loop means its key never
        // appeared.
        var id: String? = null
        var type: InAppProduct.InAppProductType? = null
        var formattedPrice: String? = null
        var price: Double? = null
        var formattedIntroductoryPrice: String? = null
        var introductoryPrice: Double? = null
        var currencyId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for any name not listed; a
            // repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                // A required key present with a null value fails here at once, apart from the
                // missing-key error raised after the loop.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> type = productTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> formattedPrice = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("formattedPrice", "formattedPrice", reader)
                // Optional fields simply keep whatever the delegate returns, null included.
                3 -> price = doubleAdapter.fromJson(reader)
                4 -> formattedIntroductoryPrice = nullableStringAdapter.fromJson(reader)
                5 -> introductoryPrice = doubleAdapter.fromJson(reader)
                6 -> currencyId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value are skipped so the reader lands on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Each elvis throw rejects a missing key and also smart-casts the local to non-null for
        // the constructor call.
        id ?: throw Util.missingProperty("id", "id", reader)
        type ?: throw Util.missingProperty("type", "type", reader)
        formattedPrice ?: throw Util.missingProperty("formattedPrice", "formattedPrice", reader)

        // Optional keys that never appeared stay null, since every constructor argument is passed
        // explicitly.
        return InAppProductDetails(
            id = id,
            type = type,
            formattedPrice = formattedPrice,
            price = price,
            formattedIntroductoryPrice = formattedIntroductoryPrice,
            introductoryPrice = introductoryPrice,
            currencyId = currencyId
        )
    }

    override fun toJson(writer: JsonWriter, value: InAppProductDetails?) {
        if (value == null) {
            // Null input is refused instead of written, so nullable use needs the nullSafe
            // wrapper.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each key is written in the same order as options, followed by its value encoded by the
        // matching delegate.
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("type")
        productTypeAdapter.toJson(writer, value.type)
        writer.name("formattedPrice")
        stringAdapter.toJson(writer, value.formattedPrice)
        writer.name("price")
        doubleAdapter.toJson(writer, value.price)
        writer.name("formattedIntroductoryPrice")
        nullableStringAdapter.toJson(writer, value.formattedIntroductoryPrice)
        writer.name("introductoryPrice")
        doubleAdapter.toJson(writer, value.introductoryPrice)
        writer.name("currencyId")
        nullableStringAdapter.toJson(writer, value.currencyId)
        writer.endObject()
    }

    /**
     * Capacity 41 is exactly the length of the fixed text appended below.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("InAppProductDetails").append(')')
    }
}
