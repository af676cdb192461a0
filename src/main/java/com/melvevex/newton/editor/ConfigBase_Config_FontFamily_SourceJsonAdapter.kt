/*
 * Converts ConfigBase.Config.FontFamily.Source to and from a JSON object that holds a nested
 * "local" object plus "url" and "format" strings. The nested object goes through the Local adapter
 * Moshi provides, and one string adapter handles both url and format. All three members are
 * required on read. A JSON null fails at that member, an absent member fails once the object is
 * closed, and unknown members are skipped.
 */
package com.melvevex.newton.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigBase_Config_FontFamily_SourceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConfigBase.Config.FontFamily.Source>() {
  /**
   * selectName returns 0, 1 or 2 for these names in this order and -1 for any other, and the when
   * in fromJson relies on that mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("local", "url", "format")

  private val localAdapter: JsonAdapter<ConfigBase.Config.FontFamily.Source.Local> =
      moshi.adapter(ConfigBase.Config.FontFamily.Source.Local::class.java,
      emptySet(), "local")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "url")

  override fun toJson(writer: JsonWriter, value_: ConfigBase.Config.FontFamily.Source?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("local")
    localAdapter.toJson(writer, value_.local)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("format")
    stringAdapter.toJson(writer, value_.format)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): ConfigBase.Config.FontFamily.Source {
    var local: ConfigBase.Config.FontFamily.Source.Local? = null
    var url: String? = null
    var format: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> local = localAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("local", "local", reader)
        1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        2 -> format = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("format", "format", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The named arguments are evaluated top to bottom. If several members are missing, the error
    // names the first absent one in the order local, url, format.
    return ConfigBase.Config.FontFamily.Source(
        local = local ?: throw Util.missingProperty("local", "local", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader),
        format = format ?: throw Util.missingProperty("format", "format", reader)
    )
  }

  override fun toString(): String = "GeneratedJsonAdapter(ConfigBase.Config.FontFamily.Source)"
}
