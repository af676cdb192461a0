/*
 * Converts ConfigBase.Config.Backgrounds.Images to and from a JSON object holding one required
 * "patterns" array. The list goes through a Moshi adapter built for List of Pattern. For each
 * element, Moshi looks up the adapter registered for Pattern.
 */
package com.melvevex.newton.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ConfigBase_Config_Backgrounds_ImagesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConfigBase.Config.Backgrounds.Images>() {
  private val options: JsonReader.Options = JsonReader.Options.of("patterns")

  /**
   * Types.newParameterizedType keeps Pattern as the element type, so Moshi can choose the element
   * adapter; a bare List class would carry no element type.
   */
  private val patternsAdapter: JsonAdapter<List<ConfigBase.Config.Backgrounds.Images.Pattern>> =
      moshi.adapter<List<ConfigBase.Config.Backgrounds.Images.Pattern>>(Types.newParameterizedType(List::class.java,
      ConfigBase.Config.Backgrounds.Images.Pattern::class.java), emptySet(), "patterns")

  public override fun toJson(writer: JsonWriter,
      value: ConfigBase.Config.Backgrounds.Images?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("patterns")
    patternsAdapter.toJson(writer, value.patterns)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): ConfigBase.Config.Backgrounds.Images {
    var patterns: List<ConfigBase.Config.Backgrounds.Images.Pattern>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array passes these checks and gives an empty list. Only a null result or a
        // missing key fails.
        0 -> patterns = patternsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("patterns", "patterns", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConfigBase.Config.Backgrounds.Images(
      patterns = patterns ?: throw Util.missingProperty("patterns", "patterns", reader)
    )
  }

  /**
   * The capacity 58 is 21 for the prefix, 36 for the type name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("ConfigBase.Config.Backgrounds.Images").append(')') }
}
