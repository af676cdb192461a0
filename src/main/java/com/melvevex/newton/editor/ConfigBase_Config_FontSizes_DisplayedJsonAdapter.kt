/*
 * Reads and writes ConfigBase.Config.FontSizes.Displayed as a JSON object with the string keys
 * name and size, both required and non-null. fromJson collects the two values in any order,
 * ignores unknown keys and builds the object after endObject. toJson writes name, then size.
 */
package com.melvevex.newton.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ConfigBase_Config_FontSizes_DisplayedJsonAdapter(moshi: Moshi) :
  JsonAdapter<ConfigBase.Config.FontSizes.Displayed>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "size")

  /**
   * One String adapter serves both fields, and the "name" argument only labels the lookup for
   * error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  override fun fromJson(reader: JsonReader): ConfigBase.Config.FontSizes.Displayed {
    var name: String? = null
    var size: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
            "name", reader)
        // Moshi's string reading also accepts a number token, so a size given as 12 is stored as
        // "12" and written back as a string.
        1 -> size = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size",
            "size", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConfigBase.Config.FontSizes.Displayed(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        size = size ?: throw Util.missingProperty("size", "size", reader)
        )
  }

  /**
   * Null is rejected here rather than written as JSON null. Callers who need JSON null must use
   * the nullSafe wrapper named in the message.
   */
  override fun toJson(writer: JsonWriter, value: ConfigBase.Config.FontSizes.Displayed?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()

    val _Displayed: ConfigBase.Config.FontSizes.Displayed = value

    writer.name("name")
    stringAdapter.toJson(writer, _Displayed.name)

    writer.name("size")
    stringAdapter.toJson(writer, _Displayed.size)

    writer.endObject()
  }

  override fun toString(): String = buildString(59) {
    append("GeneratedJsonAdapter(").append("ConfigBase.Config.FontSizes.Displayed").append(')') }
}
