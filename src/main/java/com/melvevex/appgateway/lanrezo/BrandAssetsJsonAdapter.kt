/*
 * Converts BrandAssets to and from a JSON object with the keys colors, images and logo, and skips
 * any other key. fromJson collects values in any order into locals and then calls the primary
 * constructor directly. colors and images must be present and non-null, while logo may be absent
 * or null. writeBrandAssets writes the three keys in a fixed order and rejects a null value.
 */
package com.melvevex.appgateway.lanrezo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BrandAssetsJsonAdapter(moshi: Moshi) : JsonAdapter<BrandAssets>() {

    override fun toJson(writer: JsonWriter, value: BrandAssets?) =
        writeBrandAssets(writer, value)

    override fun fromJson(reader: JsonReader): BrandAssets {
        reader.beginObject()
        var colors: List<String>? = null
        var images: List<BrandImage>? = null
        var logo: BrandLogo? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for colors throws at once through unexpectedNull, before
                // the missing-key check after the loop.
                0 -> colors = colorsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "colors",
                        "colors",
                        reader
                    )
                1 -> images = imagesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "images",
                        "images",
                        reader
                    )
                // logo is nullable, so a JSON null or an absent key both leave it null without
                // error.
                2 -> logo = logoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Discards the unknown key's value so reading resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, so missingProperty throws here. For
        // example, {"images":[]} fails on colors.
        return BrandAssets(
            colors
                ?: throw Util.missingProperty(
                    "colors",
                    "colors",
                    reader
                ),
            images
                ?: throw Util.missingProperty(
                    "images",
                    "images",
                    reader
                ),
            logo
        )
    }

    fun writeBrandAssets(writer: JsonWriter, value: BrandAssets?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("colors")
        colorsAdapter.toJson(writer, value.colors)
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)
        writer.name("logo")
        logoAdapter.toJson(writer, value.logo)
        writer.endObject()
    }

    /**
     * Indices 0 to 2 here are the branch numbers used in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("colors",
            "images",
            "logo")

    /**
     * MutableList::class.java is java.util.List, so this parameterized type also fits the
     * read-only List<String> property.
     */
    private val colorsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                String::class.java
            ),
            emptySet(),
            "colors")

    private val imagesAdapter: JsonAdapter<List<BrandImage>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                BrandImage::class.java
            ),
            emptySet(),
            "images")

    private val logoAdapter: JsonAdapter<BrandLogo?> =
        moshi.adapter(
            BrandLogo::class.java,
            emptySet(),
            "logo")

    override fun toString(): String {
        return StringBuilder(33).append("GeneratedJsonAdapter(").append("BrandAssets")
            .append(')')
            .toString()
    }
}
