/*
 * Maps GeneratedContent to and from a JSON object with template_name, outputs and token_count.
 * Moshi supplies a String adapter, a Map<String, List<String>> adapter and a primitive long
 * adapter once, at construction. fromJson accepts the keys in any order, skips unknown ones, and
 * requires all three to be present and non-null. toJson always emits all three in declaration
 * order.
 */
package com.melvevex.appgateway.contentoptimization.textimagegen

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GeneratedContentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GeneratedContent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("template_name", "outputs", "token_count")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "templateName")

    private val mapOfStringListOfStringAdapter: JsonAdapter<Map<String, List<String>>> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Types.newParameterizedType(
                    List::class.java,
                    String::class.java
                )
            ),
            emptySet(),
            "outputs"
        )

    /**
     * This adapter is built on the primitive long type, so token_count must be a whole JSON number
     * within Long range. A value like 12.5 makes the reader throw rather than round.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "tokenCount")

    /**
     * Capacity 38 is the exact length of the result: 21 characters of prefix, 16 of class name and
     * one parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("GeneratedContent").append(')')
    }

    override fun fromJson(reader: JsonReader): GeneratedContent {
        var templateName: String? = null
        var outputs: Map<String, List<String>>? = null
        var tokenCount: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    templateName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("templateName", "template_name", reader)
                }
                1 -> {
                    // Each map value must itself be a JSON array of strings. An empty object gives
                    // an empty map, which passes.
                    outputs = mapOfStringListOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("outputs", "outputs", reader)
                }
                2 -> {
                    tokenCount = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tokenCount", "token_count", reader)
                }
            }
        }
        // The closing brace is consumed before validation, so the reader is already past this
        // object when a missing-key error is raised.
        reader.endObject()
        return GeneratedContent(
            templateName = templateName ?: throw Util.missingProperty("templateName", "template_name", reader),
            outputs = outputs ?: throw Util.missingProperty("outputs", "outputs", reader),
            tokenCount = tokenCount ?: throw Util.missingProperty("tokenCount", "token_count", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GeneratedContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("template_name")
        stringAdapter.toJson(writer, value_.templateName)
        writer.name("outputs")
        mapOfStringListOfStringAdapter.toJson(writer, value_.outputs)
        writer.name("token_count")
        longAdapter.toJson(writer, value_.tokenCount)
        writer.endObject()
    }
}
