/*
 * Reads and writes TemplateTags as a JSON object with one "name" key, skipping any other keys and
 * using an empty name when the key is absent.
 */
package com.melvevex.appgateway.authoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class TemplateTagsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TemplateTags>() {
    /**
     * Only index 0 exists, so every other key takes the -1 branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    public override fun fromJson(reader: JsonReader): TemplateTags {
        reader.beginObject()
        var name: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null name fails here even though a missing one is allowed, so
                // {"name": null} throws while {} yields an empty name.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
            }
        }
        reader.endObject()
        // A missing "name" falls back to the constructor's default
        return TemplateTags(
                name = name ?: "")
    }

    public override fun toJson(writer: JsonWriter, value_: TemplateTags?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        // "name" is always written, even when empty, so a tag that took the default comes out as
        // {"name":""} rather than {}.
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    /**
     * The capacity of 34 matches the exact length of the text appended below.
     */
    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("TemplateTags").append(')')
    }
}
