/*
 * Converts ConfigBase.Config.SocialNetworks.IconWidths to and from a JSON object with three
 * required integer keys: small, medium and large. Reading takes the keys in any order, skips
 * unknown ones and builds the value only once all three are known. Writing emits small, medium and
 * large in that order.
 */
package com.melvevex.newton.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ConfigBase_Config_SocialNetworks_IconWidthsJsonAdapter(moshi: Moshi) :
  JsonAdapter<ConfigBase.Config.SocialNetworks.IconWidths>() {
  private val options: JsonReader.Options = JsonReader.Options.of("small", "medium", "large")

  /**
   * One Int adapter is shared by all three fields, and the "small" argument only labels the
   * lookup.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "small")

  override fun fromJson(reader: JsonReader): ConfigBase.Config.SocialNetworks.IconWidths {
    var small: Int? = null
    var medium: Int? = null
    var large: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Moshi's int reading accepts only whole numbers that fit an Int. A value of 12.5, or one
        // beyond 2147483647, fails here rather than being rounded or truncated.
        0 -> small = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("small",
            "small", reader)
        1 -> medium = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("medium",
            "medium", reader)
        2 -> large = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("large",
            "large", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are reported in the order small, medium, large, so if only medium is given, the
    // error names small.
    return ConfigBase.Config.SocialNetworks.IconWidths(
        small = small ?: throw Util.missingProperty("small", "small", reader),
        medium = medium ?: throw Util.missingProperty("medium", "medium", reader),
        large = large ?: throw Util.missingProperty("large", "large", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: ConfigBase.Config.SocialNetworks.IconWidths?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()

    val _IconWidths: ConfigBase.Config.SocialNetworks.IconWidths = value

    writer.name("small")
    intAdapter.toJson(writer, _IconWidths.small)

    writer.name("medium")
    intAdapter.toJson(writer, _IconWidths.medium)

    writer.name("large")
    intAdapter.toJson(writer, _IconWidths.large)

    writer.endObject()
  }

  /**
   * 65 is the label's exact length: 21 characters, plus 43 for the type name, plus 1.
   */
  override fun toString(): String = buildString(65) {
    append("GeneratedJsonAdapter(").append("ConfigBase.Config.SocialNetworks.IconWidths").append(')')
        }
}
