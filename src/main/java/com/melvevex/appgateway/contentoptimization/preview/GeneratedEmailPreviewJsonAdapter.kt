/*
 * Converts between a JSON object with one "html" key and GeneratedEmailPreview. The String adapter
 * is fetched from Moshi once, at construction, and reused on every call. fromJson walks the
 * object's keys and builds the result only after endObject. toJson writes the same single key
 * back.
 */
package com.melvevex.appgateway.contentoptimization.preview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GeneratedEmailPreviewJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GeneratedEmailPreview>() {
    private val options: JsonReader.Options = JsonReader.Options.of("html")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "html")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("GeneratedEmailPreview").append(')')
    }

    override fun fromJson(reader: JsonReader): GeneratedEmailPreview {
        var html: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for "html" and -1 for any other key without consuming it, so both
            // name and value are skipped to keep the reader aligned.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    html = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("html", "html", reader)
                }
            }
        }
        reader.endObject()
        return GeneratedEmailPreview(
            html = html ?: throw Util.missingProperty("html", "html", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GeneratedEmailPreview?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("html")
        stringAdapter.toJson(writer, value_.html)
        writer.endObject()
    }
}
