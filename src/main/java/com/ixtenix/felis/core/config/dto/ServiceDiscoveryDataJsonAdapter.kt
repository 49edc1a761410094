/*
 * Reads and writes ServiceDiscoveryData as a JSON object with keys "bUs" and "eUs", using one
 * StringList adapter for both. fromJson fills whichever keys appear, skips all others and calls
 * the primary constructor directly, so a missing key becomes null.
 */
package com.ixtenix.felis.core.config.dto

import com.ixtenix.felis.core.json.StringList
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ServiceDiscoveryDataJsonAdapter(moshi: Moshi) : JsonAdapter<ServiceDiscoveryData>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "bUs",
        "eUs",
    )

    /**
     * Serves both keys, since both properties are StringList?; the "baseUrls" argument only labels
     * Moshi's lookup errors.
     */
    private val baseUrlsAdapter: JsonAdapter<StringList?> = moshi.adapter(
        StringList::class.java,
        emptySet(),
        "baseUrls",
    )

    override fun toString(): String = "GeneratedJsonAdapter(ServiceDiscoveryData)"

    override fun fromJson(reader: JsonReader): ServiceDiscoveryData {
        var baseUrlsValue: StringList? = null

        var eventsUrlsValue: StringList? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> baseUrlsValue = baseUrlsAdapter.fromJson(reader)
                1 -> eventsUrlsValue = baseUrlsAdapter.fromJson(reader)

                -1 -> {
                    // An unmatched name is still unread after selectName, so the name is skipped
                    // first and then its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ServiceDiscoveryData(
            baseUrls = baseUrlsValue,
            eventsUrls = eventsUrlsValue,
        )
    }

    /**
     * Writes both keys every time; a null list is handed to the adapter after its name.
     */
    override fun toJson(writer: JsonWriter, value: ServiceDiscoveryData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bUs")
        baseUrlsAdapter.toJson(writer, value.baseUrls)

        writer.name("eUs")
        baseUrlsAdapter.toJson(writer, value.eventsUrls)

        writer.endObject()
    }
}
