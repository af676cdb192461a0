/*
 * Maps LanreZoAssets to and from a JSON object with "colors", "images" and "logo". The list
 * adapters are built from parameterized List types, so Moshi resolves the element adapters for
 * String and LanreZoImage. fromJson requires both lists to be present and non-null. "logo" may be
 * absent or null, and then stays null.
 */
package com.melvevex.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 *
 * Reference to [LanreZoAssets]
 *
 */
class LanreZoAssetsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LanreZoAssets>() {
  /**
   * The index order here must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("colors", "images", "logo")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
          "colors")

  private val listOfImageAdapter: JsonAdapter<List<LanreZoImage>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LanreZoImage::class.java),
          emptySet(), "images")

  /**
   * Typed nullable because a JSON null logo is accepted and kept as null.
   */
  private val logoAdapter: JsonAdapter<LanreZoLogo?> = moshi.adapter(LanreZoLogo::class.java,
      emptySet(), "logo")

  override fun toJson(writer: JsonWriter, value: LanreZoAssets?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("colors")
    listOfStringAdapter.toJson(writer, value.colors)
    writer.name("images")
    listOfImageAdapter.toJson(writer, value.images)
    writer.name("logo")
    logoAdapter.toJson(writer, value.logo)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): LanreZoAssets {
    reader.beginObject()
    var colors: List<String>? = null
    var images: List<LanreZoImage>? = null
    var logo: LanreZoLogo? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      0 -> {
        // An explicit JSON null for a list fails here; an absent key fails later with
        // missingProperty.
        colors = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("colors",
            "colors", reader)
      }
      1 -> {
        images = listOfImageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images",
            "images", reader)
      }
      2 -> {
        logo = logoAdapter.fromJson(reader)
      }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The required checks run only after the whole object is consumed, so a missing list is
    // reported after the closing brace.
    reader.endObject()
    return LanreZoAssets(
      colors = colors ?: throw Util.missingProperty("colors", "colors", reader),
        images = images ?: throw Util.missingProperty("images", "images", reader),
      logo = logo
    )
  }

  override fun toString(): String = "GeneratedJsonAdapter(${"LanreZoAssets"})"
}
