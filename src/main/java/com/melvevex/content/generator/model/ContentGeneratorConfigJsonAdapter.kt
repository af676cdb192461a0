/*
 * Converts ContentGeneratorConfig to and from a JSON object. fromJson reads the keys in any order
 * into nullable locals and builds the object only once all four are present. toJson writes the
 * keys in a fixed order. The three boolean fields share one adapter, while the nested templates
 * object goes to the adapter Moshi supplies for ContentGeneratorTemplates.
 */
package com.melvevex.content.generator.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ContentGeneratorConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ContentGeneratorConfig>() {
    /**
     * selectName returns a key's index in this list, or -1 for any other key, so the order here
     * must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enabled",
        "email_gen_enabled", "beta", "templates")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "enabled")

    private val templatesAdapter: JsonAdapter<ContentGeneratorTemplates> =
        moshi.adapter(ContentGeneratorTemplates::class.java, emptySet(), "templates")

    /**
     * The capacity of 44 is the exact length of the text built here: 21 + 22 + 1 characters.
     */
    public override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ContentGeneratorConfig").append(')')
    }

    public override fun fromJson(reader: JsonReader): ContentGeneratorConfig {
        var enabled: Boolean? = null
        var emailGenEnabled: Boolean? = null
        var beta: Boolean? = null
        var templates: ContentGeneratorTemplates? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails here at once, and a key that appears twice keeps its last
                // value.
                0 -> enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled", "enabled",
                    reader)

                1 -> emailGenEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emailGenEnabled", "email_gen_enabled", reader)

                2 -> beta = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("beta", "beta", reader)

                3 -> templates = templatesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("templates",
                    "templates", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // After selectName returns -1 the unmatched name is still unread, so it must
                    // be skipped before its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key leaves its local null, so an object without email_gen_enabled, for
        // example, throws missingProperty for emailGenEnabled.
        return ContentGeneratorConfig(
            enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
            emailGenEnabled = emailGenEnabled ?: throw Util.missingProperty("emailGenEnabled",
                "email_gen_enabled", reader),
            beta = beta ?: throw Util.missingProperty("beta", "beta", reader),
            templates = templates ?: throw Util.missingProperty("templates", "templates", reader)
        )
    }

    public fun writeConfig(writer: JsonWriter, value_: ContentGeneratorConfig?) {
        // Null is rejected here, so writing a nullable value needs this adapter wrapped with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("email_gen_enabled")
        booleanAdapter.toJson(writer, value_.emailGenEnabled)
        writer.name("beta")
        booleanAdapter.toJson(writer, value_.beta)
        writer.name("templates")
        templatesAdapter.toJson(writer, value_.templates)
        writer.endObject()
    }

    public override fun toJson(writer: JsonWriter, value: ContentGeneratorConfig?): Unit =
        writeConfig(writer, value)
}
