/*
 * Reads and writes PreviewGeneration as a JSON object with the keys topic, template_name,
 * content_type and variables. The String, MessageChannel and Map<String, Any> adapters are fetched
 * from Moshi once, at construction, and reused on every call. fromJson collects each field into a
 * nullable local while walking the keys in any order. It builds the object after endObject and
 * fails if any of the four keys was absent or held null. toJson writes the keys back in a fixed
 * order.
 */
package com.melvevex.appgateway.contentoptimization.preview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.ai.options.MessageChannel

class PreviewGenerationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PreviewGeneration>() {
    /**
     * Option indexes 0 to 3 follow this key order and must match the branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("topic", "template_name", "content_type", "variables")

    /**
     * Serves both topic and template_name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "topic")

    private val messageChannelAdapter: JsonAdapter<MessageChannel> =
        moshi.adapter(MessageChannel::class.java, emptySet(), "contentType")

    /**
     * Values typed Any go through Moshi's standard object handling, so JSON numbers arrive as
     * Double and nested objects as maps.
     */
    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Any::class.java
            ),
            emptySet(),
            "inputs"
        )

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PreviewGeneration").append(')')
    }

    override fun fromJson(reader: JsonReader): PreviewGeneration {
        var topic: String? = null
        var templateName: String? = null
        var contentType: MessageChannel? = null
        var inputs: Map<String, Any>? = null
        reader.beginObject()
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected here. A key that never appears is caught
                    // separately, when the result is built.
                    topic = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topic", "topic", reader)
                }
                1 -> {
                    templateName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("templateName", "template_name", reader)
                }
                2 -> {
                    contentType = messageChannelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("contentType", "content_type", reader)
                }
                3 -> {
                    inputs = mapOfStringAnyAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("inputs", "variables", reader)
                }
            }
        }
        reader.endObject()
        return PreviewGeneration(
            topic = topic ?: throw Util.missingProperty("topic", "topic", reader),
            templateName = templateName ?: throw Util.missingProperty("templateName", "template_name", reader),
            contentType = contentType ?: throw Util.missingProperty("contentType", "content_type", reader),
            inputs = inputs ?: throw Util.missingProperty("inputs", "variables", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PreviewGeneration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("topic")
        stringAdapter.toJson(writer, value_.topic)
        writer.name("template_name")
        stringAdapter.toJson(writer, value_.templateName)
        writer.name("content_type")
        messageChannelAdapter.toJson(writer, value_.contentType)
        writer.name("variables")
        mapOfStringAnyAdapter.toJson(writer, value_.inputs)
        writer.endObject()
    }
}
