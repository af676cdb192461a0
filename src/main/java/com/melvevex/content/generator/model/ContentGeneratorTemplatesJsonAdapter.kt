/*
 * Reads and writes ContentGeneratorTemplates as a JSON object whose three string keys may arrive
 * in any order. Each key fills a nullable local, and the object is built only after the closing
 * brace, when all three must be set. Writing emits announcement, product_promotion and newsletter
 * in that fixed order.
 */
package com.melvevex.content.generator.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ContentGeneratorTemplatesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ContentGeneratorTemplates>() {
    /**
     * Indices 0 to 2 here match the when branches below, and any key not listed yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("announcement",
        "product_promotion", "newsletter")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "announcement")

    /**
     * The capacity of 47 matches the text built here: 21 + 25 + 1 characters.
     */
    public override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ContentGeneratorTemplates").append(')')
    }

    public override fun fromJson(reader: JsonReader): ContentGeneratorTemplates {
        var announcement: String? = null
        var productPromotion: String? = null
        var newsletter: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any key throws unexpectedNull, and a repeated key keeps its last
                // value.
                0 -> announcement =
 stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("announcement", "announcement", reader)

                1 -> productPromotion =
 stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productPromotion", "product_promotion", reader)

                2 -> newsletter =
 stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newsletter", "newsletter", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed because selectName leaves an unknown name unread, so
                    // its name and then its value are consumed.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys show up here, so {"announcement":"a","newsletter":"n"} throws
        // missingProperty for productPromotion.
        return ContentGeneratorTemplates(
            announcement = announcement ?: throw Util.missingProperty("announcement", "announcement", reader),
            productPromotion = productPromotion ?: throw Util.missingProperty("productPromotion",
                "product_promotion", reader),
            newsletter = newsletter ?: throw Util.missingProperty("newsletter", "newsletter", reader)
        )
    }

    public fun writeTemplates(writer: JsonWriter, value_: ContentGeneratorTemplates?) {
        // Null input is refused here, so callers that want null written must use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("announcement")
        stringAdapter.toJson(writer, value_.announcement)
        writer.name("product_promotion")
        stringAdapter.toJson(writer, value_.productPromotion)
        writer.name("newsletter")
        stringAdapter.toJson(writer, value_.newsletter)
        writer.endObject()
    }

    public override fun toJson(writer: JsonWriter, value: ContentGeneratorTemplates?): Unit =
        writeTemplates(writer, value)
}
