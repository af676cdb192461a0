/*
 * Converts WebContent to and from a JSON object with Moshi. fromJson matches each key against the
 * options table and reads the values through three delegate adapters. It records in a bit mask
 * which optional keys appeared, then builds the object through the primary constructor or, when
 * some keys were absent, through Kotlin's default-arguments constructor, which is cached in
 * constructorRef. toJson writes all seven keys in a fixed order. Unknown keys are skipped, and a
 * missing or null title throws.
 */
package com.melvevex.appgateway.quanetor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class WebContentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WebContent>() {
    /**
     * Positions here must match the branches in fromJson: selectName returns 0 for "title" through
     * 6 for "favicon_url", and -1 for any other key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "title",
            "summary",
            "image_urls",
            "provider_url",
            "provider_display",
            "provider_name",
            "favicon_url",
        )

    /**
     * The last argument names the property in Moshi's error messages.
     */
    private val titleAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "title",
        )

    /**
     * One adapter serves all five optional String fields, since they share the same type and have
     * no qualifiers.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "summary",
        )

    /**
     * Resolved through a parameterized List<String> type so that Moshi supplies a collection
     * adapter for image_urls.
     */
    private val imageUrlsAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "imageUrls",
        )

    /**
     * fromJson fills this lazily so the reflective constructor lookup normally happens once. It is
     * volatile so that a value cached by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<WebContent>? = null

    override fun toString(): String =
        buildString(32) {
            append("GeneratedJsonAdapter(").append("WebContent").append(')')
        }

    override fun fromJson(reader: JsonReader): WebContent {
        var title: String? = null
        var summary: String? = null
        var imageUrls: List<String>? = null
        var providerUrl: String? = null
        var providerDisplay: String? = null
        var providerName: String? = null
        var faviconUrl: String? = null
        // All bits start set, and each optional key that appears clears its own bit (summary 2,
        // imageUrls 4, providerUrl 8, providerDisplay 16, providerName 32, faviconUrl 64). A bit
        // still set tells the default-arguments constructor to use that parameter's default. Bit 0
        // (title) is never cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for title throws here at once, while an absent title is caught
                    // only after the loop.
                    title =
                        titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "title",
                            "title",
                            reader,
                        )
                }
                1 -> {
                    summary = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit null is
                    // passed through as given. A repeated key overwrites the earlier value, and
                    // its bit stays cleared.
                    mask = mask and 2.inv()
                }
                2 -> {
                    imageUrls = imageUrlsAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    providerUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    providerDisplay = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    providerName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    faviconUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and the value must be consumed so the reader is positioned at
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff81 is -1 with bits 1 through 6 cleared, meaning every optional key was present
        // and the plain constructor suffices. For example, input with only title and summary
        // leaves mask 0xfffffffd, which fails this test and takes the reflective path.
        if (mask == 0xffffff81.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return WebContent(
                title = title ?: throw Util.missingProperty("title", "title", reader),
                summary = summary,
                imageUrls = imageUrls as List<String>?,
                providerUrl = providerUrl,
                providerDisplay = providerDisplay,
                providerName = providerName,
                faviconUrl = faviconUrl,
            )
        } else {
            // Kotlin's synthetic constructor takes the seven properties, then an Int mask of the
            // parameters to default, then a marker argument. It is looked up on first need and
            // stored in constructorRef.
            val localConstructor: Constructor<WebContent> =
                this.constructorRef
                    ?: WebContent::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        List::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // Absent optional parameters are passed as null but replaced by their defaults because
            // their mask bits are still set. The trailing null fills the marker slot.
            return localConstructor.newInstance(
                title ?: throw Util.missingProperty("title", "title", reader),
                summary,
                imageUrls,
                providerUrl,
                providerDisplay,
                providerName,
                faviconUrl,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: WebContent?,
    ) {
        // This adapter refuses a null WebContent, so writing one requires a null-safe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written in declaration order, including keys whose property is null.
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("summary")
        nullableStringAdapter.toJson(writer, value_.summary)
        writer.name("image_urls")
        imageUrlsAdapter.toJson(writer, value_.imageUrls)
        writer.name("provider_url")
        nullableStringAdapter.toJson(writer, value_.providerUrl)
        writer.name("provider_display")
        nullableStringAdapter.toJson(writer, value_.providerDisplay)
        writer.name("provider_name")
        nullableStringAdapter.toJson(writer, value_.providerName)
        writer.name("favicon_url")
        nullableStringAdapter.toJson(writer, value_.faviconUrl)
        writer.endObject()
    }
}
