/*
 * Converts a StyleDefaults value to and from a JSON object with two required keys, "text" and
 * "link", each holding a nested Defaults object. Both keys go through one Defaults adapter
 * obtained from the Moshi instance, so parsing of the nested objects is left to whatever adapter
 * Moshi supplies for that type. fromJson gathers fields into nullable locals while scanning the
 * object and only builds the result after the closing brace, while toJson writes both keys in a
 * fixed order.
 */
package com.melvevex.newton.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigBase_Config_StyleDefaultsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConfigBase.Config.StyleDefaults>() {
    /**
     * selectName returns each key's index in this list, so 0 is "text", 1 is "link" and -1 is any
     * other key, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("text", "link")

    /**
     * A single adapter serves both fields because they have the same type.
     */
    private val adapter: JsonAdapter<ConfigBase.Config.StyleDefaults.Defaults> =
        moshi.adapter(ConfigBase.Config.StyleDefaults.Defaults::class.java, emptySet(), "text")

    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("ConfigBase.Config.StyleDefaults").append(')')
    }

    override fun fromJson(reader: JsonReader): ConfigBase.Config.StyleDefaults {
        var text: ConfigBase.Config.StyleDefaults.Defaults? = null
        var link: ConfigBase.Config.StyleDefaults.Defaults? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra JSON fields
                    // are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here at once; a repeated key overwrites the
                    // earlier value, so the last one wins.
                    text = adapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "text", "text", reader)
                }
                1 -> {
                    link = adapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "link", "link", reader)
                }
            }
        }
        reader.endObject()
        // An absent key is only detected after the whole object has been consumed, e.g.
        // {"text":{...}} with no "link" throws for "link".
        return ConfigBase.Config.StyleDefaults(
            text = text ?: throw Util.missingProperty("text", "text", reader),
            link = link ?: throw Util.missingProperty("link", "link", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ConfigBase.Config.StyleDefaults?) {
        // A null value is rejected outright rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        adapter.toJson(writer, value_.text)
        writer.name("link")
        adapter.toJson(writer, value_.link)
        writer.endObject()
    }
}
