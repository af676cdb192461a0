/*
 * Converts a Defaults value to and from a JSON object whose three keys, "weight", "decoration" and
 * "style", all hold strings and are all required. One String adapter from the Moshi instance reads
 * and writes every field. fromJson scans the object once, keeping each recognised value in a
 * nullable local and skipping anything else, then checks that all three were seen before
 * constructing the value. toJson writes the three keys in the fixed order weight, decoration,
 * style.
 */
package com.melvevex.newton.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigBase_Config_StyleDefaults_DefaultsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConfigBase.Config.StyleDefaults.Defaults>() {
    /**
     * The list position gives the index selectName returns: 0 for "weight", 1 for "decoration", 2
     * for "style", and -1 for an unlisted key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("weight", "decoration", "style")

    /**
     * All three fields are strings, so they share this adapter.
     */
    private val adapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "weight")

    override fun toString(): String = buildString(62) {
        append("GeneratedJsonAdapter(").append("ConfigBase.Config.StyleDefaults.Defaults").append(')')
    }

    override fun fromJson(reader: JsonReader): ConfigBase.Config.StyleDefaults.Defaults {
        var weight: String? = null
        var decoration: String? = null
        var style: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are dropped along with their values instead of causing an
                    // error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null value throws right away; if a key appears twice, the later value
                    // replaces the earlier one.
                    weight = adapter.fromJson(reader) ?: throw Util.unexpectedNull("weight",
                        "weight", reader)
                }
                1 -> {
                    decoration = adapter.fromJson(reader) ?: throw Util.unexpectedNull("decoration",
                        "decoration", reader)
                }
                2 -> {
                    style = adapter.fromJson(reader) ?: throw Util.unexpectedNull("style", "style",
                        reader)
                }
            }
        }
        reader.endObject()
        // Any key never seen causes a missing-property error, e.g.
        // {"weight":"bold","style":"italic"} fails on "decoration".
        return ConfigBase.Config.StyleDefaults.Defaults(
            weight = weight ?: throw Util.missingProperty("weight", "weight", reader),
            decoration = decoration ?: throw Util.missingProperty("decoration", "decoration",
                reader),
            style = style ?: throw Util.missingProperty("style", "style", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ConfigBase.Config.StyleDefaults.Defaults?) {
        // Writing a null Defaults is refused instead of emitting JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("weight")
        adapter.toJson(writer, value_.weight)
        writer.name("decoration")
        adapter.toJson(writer, value_.decoration)
        writer.name("style")
        adapter.toJson(writer, value_.style)
        writer.endObject()
    }
}
