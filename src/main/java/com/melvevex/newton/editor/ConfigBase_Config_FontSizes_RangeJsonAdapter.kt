/*
 * Maps ConfigBase.Config.FontSizes.Range to and from a JSON object with the integer keys min and
 * max. Both keys are required and non-null. Unknown keys are skipped, and the values are written
 * back in the order min, max.
 */
package com.melvevex.newton.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ConfigBase_Config_FontSizes_RangeJsonAdapter(moshi: Moshi) :
  JsonAdapter<ConfigBase.Config.FontSizes.Range>() {
  private val options: JsonReader.Options = JsonReader.Options.of("min", "max")

  /**
   * A single Int adapter handles both fields, and the "min" label only names the lookup.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "min")

  override fun fromJson(reader: JsonReader): ConfigBase.Config.FontSizes.Range {
    var min: Int? = null
    var max: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> min = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min", "min", reader)
        1 -> max = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max", "max", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The values are passed through as read, so min and max are not compared here and a pair such
    // as 20 and 10 is accepted.
    return ConfigBase.Config.FontSizes.Range(
        min = min ?: throw Util.missingProperty("min", "min", reader),
        max = max ?: throw Util.missingProperty("max", "max", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: ConfigBase.Config.FontSizes.Range?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()

    val _Range: ConfigBase.Config.FontSizes.Range = value

    writer.name("min")
    intAdapter.toJson(writer, _Range.min)

    writer.name("max")
    intAdapter.toJson(writer, _Range.max)

    writer.endObject()
  }

  /**
   * 55 is the exact length of the label: 21 characters before the type name, 33 for the name and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(55) {
    append("GeneratedJsonAdapter(").append("ConfigBase.Config.FontSizes.Range").append(')') }
}
