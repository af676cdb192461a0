/*
 * Reads and writes ConfigBase.Config.FontFamily as a JSON object with "name", "family" and "src".
 * A string adapter handles the first two, and the Source adapter from Moshi handles the third.
 * "name" and "family" must be present and non-null. "src" is optional, and an object without it
 * produces a FontFamily whose src is null.
 */
package com.melvevex.newton.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigBase_Config_FontFamilyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConfigBase.Config.FontFamily>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "family", "src")

  /**
   * One string adapter serves both name and family, and "name" here is only the name given to
   * Moshi.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "name")

  private val sourceAdapter: JsonAdapter<ConfigBase.Config.FontFamily.Source> =
      moshi.adapter(ConfigBase.Config.FontFamily.Source::class.java,
      emptySet(), "src")

  override fun toJson(writer: JsonWriter, value_: ConfigBase.Config.FontFamily?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("family")
    stringAdapter.toJson(writer, value_.family)
    writer.name("src")
    sourceAdapter.toJson(writer, value_.src)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): ConfigBase.Config.FontFamily {
    var name: String? = null
    var family: String? = null
    var src: ConfigBase.Config.FontFamily.Source? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> family = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("family", "family", reader)
        // Nothing is checked here: whatever the Source adapter returns, null included, is stored
        // as it is. If "src" never appears, the local stays null and is passed through to the
        // constructor.
        2 -> src = sourceAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConfigBase.Config.FontFamily(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        family = family ?: throw Util.missingProperty("family", "family", reader),
        src = src
    )
  }

  override fun toString(): String = "GeneratedJsonAdapter(ConfigBase.Config.FontFamily)"
}
