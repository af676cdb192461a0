/*
 * Converts BrandAssetsUpload to and from JSON. fromJson clears one mask0 bit for each of the four
 * known keys it reads. When all four appear it calls the primary constructor; otherwise it calls
 * the default-arguments constructor through reflection, cached in constructorCache, so keys that
 * did not appear take the class defaults. Explicit JSON nulls are kept, because every property is
 * nullable. writeBrandAssetsUpload writes all four keys in a fixed order and rejects a null value.
 */
package com.melvevex.appgateway.lanrezo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BrandAssetsUploadJsonAdapter(moshi: Moshi) : JsonAdapter<BrandAssetsUpload>() {

    override fun toJson(writer: JsonWriter, value: BrandAssetsUpload?) =
        writeBrandAssetsUpload(writer, value)

    override fun fromJson(reader: JsonReader): BrandAssetsUpload {
        reader.beginObject()
        var colors: List<String>? = null
        var imageIds: List<Int>? = null
        var imageUploads: List<BrandImageUpload>? = null
        var logo: BrandLogo? = null
        // Starts with all bits set; bits 0 to 3 follow the index order of options.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    colors = colorsAdapter.fromJson(reader)
                    // Cleared even when the value is a JSON null, so an explicit null counts as
                    // present and does not fall back to the default.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    imageIds = imageIdsAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    imageUploads = imageUploadsAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    logo = logoAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Discards the unknown key's value so the loop continues at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All properties were read, so the primary constructor can be used.
        if (mask0 == 0xfffffff0.toInt()) {
            return BrandAssetsUpload(colors, imageIds, imageUploads, logo)
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor =
                this.constructorCache ?: BrandAssetsUpload::class.java.getDeclaredConstructor(
                    MutableList::class.java,
                    MutableList::class.java,
                    MutableList::class.java,
                    BrandLogo::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    // Cached after the first lookup so later partial objects skip the reflection
                    // search.
                    this.constructorCache = it
                }
            // Bits still set in mask0 make the constructor use defaults for those parameters; null
            // fills the marker slot.
            return localConstructor.newInstance(
                colors,
                imageIds,
                imageUploads,
                logo,
                mask0,
                null
            )
        }
    }

    /**
     * Throws for a null value; a nullSafe() wrapper handles null before this call.
     */
    fun writeBrandAssetsUpload(writer: JsonWriter, value: BrandAssetsUpload?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("colors")
        colorsAdapter.toJson(writer, value.colors)
        writer.name("image_ids")
        imageIdsAdapter.toJson(writer, value.imageIds)
        writer.name("image_uploads")
        imageUploadsAdapter.toJson(writer, value.imageUploads)
        writer.name("logo")
        logoAdapter.toJson(writer, value.logo)
        writer.endObject()
    }

    /**
     * The position of each name fixes its when index and mask bit in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("colors",
            "image_ids",
            "image_uploads",
            "logo")

    private val colorsAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                String::class.java
            ),
            emptySet(),
            "colors")

    /**
     * Int::class.javaObjectType makes the element type java.lang.Integer, since a generic list
     * needs boxed elements.
     */
    private val imageIdsAdapter: JsonAdapter<List<Int>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                Int::class.javaObjectType
            ),
            emptySet(),
            "imageIds")

    private val imageUploadsAdapter: JsonAdapter<List<BrandImageUpload>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                BrandImageUpload::class.java
            ),
            emptySet(),
            "imageUploads")

    private val logoAdapter: JsonAdapter<BrandLogo?> =
        moshi.adapter(
            BrandLogo::class.java,
            emptySet(),
            "logo")

    /**
     * Volatile so a constructor stored by one thread is visible to others reading the cache.
     */
    @Volatile
    private var constructorCache: Constructor<BrandAssetsUpload>? = null

    override fun toString(): String {
        return StringBuilder(39).append("GeneratedJsonAdapter(").append("BrandAssetsUpload")
            .append(')')
            .toString()
    }
}
