/*
 * Moshi adapter that builds a StringList from JSON null, an array of strings, or a single bare
 * value; writing a StringList is refused.
 */
package com.ixtenix.felis.core.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class StringListAdapter : JsonAdapter<StringList>() {
    override fun fromJson(reader: JsonReader): StringList? {
        val peek = reader.peek()
        if (peek == JsonReader.Token.NULL) {
            reader.skipValue()
            return null
        } else {
            val valueList = StringList()
            if (peek == JsonReader.Token.BEGIN_ARRAY) {
                reader.beginArray()
                while (reader.hasNext()) {
                    valueList.add(reader.nextString())
                }
                reader.endArray()
            } else {
                // A lone value becomes a one-element list, so "a" reads as ["a"]; nextString also
                // accepts numbers but throws on objects or booleans.
                valueList.add(reader.nextString())
            }
            return valueList
        }
    }

    override fun toJson(writer: JsonWriter, value: StringList?) {
        error("serializing is not supported")
    }
}
