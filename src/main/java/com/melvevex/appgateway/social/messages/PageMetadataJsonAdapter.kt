/*
 * Converts PageMetadata to and from a JSON object whose keys are the property names. One boxed Int
 * adapter serves all four counters. None of them is required, so a missing or unknown key never
 * causes the read to fail, and a missing counter stays null.
 */
package com.melvevex.appgateway.social.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PageMetadataJsonAdapter(moshi: Moshi) : JsonAdapter<PageMetadata>() {
    private val options: JsonReader.Options = JsonReader.Options.of("number", "size",
            "totalElements", "totalPages")

    /**
     * Uses the boxed Integer type so that a value can be null. The name "number" does not limit
     * the adapter to that property.
     */
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "number")

    /**
     * A null PageMetadata throws here, so writing JSON null for it needs a nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value: PageMetadata?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("number")
        integerAdapter.toJson(writer, value.number)
        writer.name("size")
        integerAdapter.toJson(writer, value.size)
        writer.name("totalElements")
        integerAdapter.toJson(writer, value.totalElements)
        writer.name("totalPages")
        integerAdapter.toJson(writer, value.totalPages)
        writer.endObject()
    }

    @Suppress("UNCHECKED_CAST", "UNREACHABLE_CODE")
    override fun fromJson(reader: JsonReader): PageMetadata? {
        reader.beginObject()
        var number: Int? = null
        var size: Int? = null
        var totalElements: Int? = null
        var totalPages: Int? = null
        while (reader.hasNext()) {
            // Indexes 0 to 3 follow the order in options, and a repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> {
                    number = integerAdapter.fromJson(reader)
                }
                1 -> {
                    size = integerAdapter.fromJson(reader)
                }
                2 -> {
                    totalElements = integerAdapter.fromJson(reader)
                }
                3 -> {
                    totalPages = integerAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader on the next key,
                    // even when the unknown value is a nested object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PageMetadata(
                number = number,
                size = size,
                totalElements = totalElements,
                totalPages = totalPages
        )
    }

    /**
     * 34 is 21 for "GeneratedJsonAdapter(", plus 12 for "PageMetadata", plus 1 for ')'.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("PageMetadata").append(')')
    }
}
