/*
 * Converts UserData to and from a JSON object with the single key "iPU", read and written through
 * a boxed Boolean adapter so null passes through. Unknown keys are skipped, and a missing key
 * leaves isPayingUser null because the primary constructor is called directly.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserDataJsonAdapter(moshi: Moshi) : JsonAdapter<UserData>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "iPU",
    )

    private val isPayingUserAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isPayingUser",
    )

    override fun toString(): String = "GeneratedJsonAdapter(UserData)"

    override fun fromJson(reader: JsonReader): UserData {
        var isPayingUserValue: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // If "iPU" appears more than once, each later value overwrites the earlier one, so
                // the last wins.
                0 -> isPayingUserValue = isPayingUserAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserData(
            isPayingUser = isPayingUserValue,
        )
    }

    /**
     * Refuses a null UserData; a null isPayingUser is passed to the Boolean adapter after its
     * name.
     */
    override fun toJson(writer: JsonWriter, value: UserData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iPU")
        isPayingUserAdapter.toJson(writer, value.isPayingUser)

        writer.endObject()
    }
}
