/*
 * Reads and writes ConfigBase.Config.Backgrounds as a JSON object with one required key, "images",
 * whose value goes through the Images adapter obtained from Moshi. Unknown keys are skipped when
 * reading, and a null or absent "images" throws.
 */
package com.melvevex.newton.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigBase_Config_BackgroundsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConfigBase.Config.Backgrounds>() {
  private val options: JsonReader.Options = JsonReader.Options.of("images")

  private val imagesAdapter: JsonAdapter<ConfigBase.Config.Backgrounds.Images> =
      moshi.adapter<ConfigBase.Config.Backgrounds.Images>(ConfigBase.Config.Backgrounds.Images::class.java, emptySet(), "images")

  public override fun toJson(writer: JsonWriter, value: ConfigBase.Config.Backgrounds?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("images")
    imagesAdapter.toJson(writer, value.images)
    writer.endObject()
  }

  /**
   * The Backgrounds is built only after the object closes. A second "images" key replaces the
   * first, and reaching endObject without one raises missingProperty.
   */
  public override fun fromJson(reader: JsonReader): ConfigBase.Config.Backgrounds {
    var images: ConfigBase.Config.Backgrounds.Images? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> images = imagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images", "images",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConfigBase.Config.Backgrounds(
      images = images ?: throw Util.missingProperty("images", "images", reader)
    )
  }

  /**
   * The capacity 51 is 21 for the prefix, 29 for the type name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("ConfigBase.Config.Backgrounds").append(')') }
}
