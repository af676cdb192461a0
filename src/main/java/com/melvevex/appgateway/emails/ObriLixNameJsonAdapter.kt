/*
 * Reads and writes ObriLixName as a one-key JSON object through Moshi and ignores any other keys
 * on input. fromJson requires the name key to hold a non-null string: {"name":"x"} yields
 * ObriLixName("x"), {"name":null} throws an unexpected-null error, and {} throws a
 * missing-property error.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ObriLixNameJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ObriLixName>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "name")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ObriLixName").append(')')
    }

    override fun fromJson(reader: JsonReader): ObriLixName {
        reader.beginObject()
        var name: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unrecognised key, so its name and whole value
                    // are skipped before the loop continues.
                    reader.skipName()
                    reader.skipValue()
                }
                // If name appears twice, the last value read wins.
                0 -> name = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("name", "name", reader)
            }
        }
        reader.endObject()
        return ObriLixName(
                name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ObriLixName?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
