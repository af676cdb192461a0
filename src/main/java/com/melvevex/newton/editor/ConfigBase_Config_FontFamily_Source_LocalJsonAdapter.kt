/*
 * Converts ConfigBase.Config.FontFamily.Source.Local to and from a two-member JSON object of
 * strings, "name" and "psName", through a single string adapter. Writing refuses a null value and
 * always emits name before psName. Reading accepts either order, drops unknown names and requires
 * both strings.
 */
package com.melvevex.newton.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigBase_Config_FontFamily_Source_LocalJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConfigBase.Config.FontFamily.Source.Local>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "psName")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "name")

  override fun toJson(writer: JsonWriter, value_: ConfigBase.Config.FontFamily.Source.Local?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("psName")
    stringAdapter.toJson(writer, value_.psName)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): ConfigBase.Config.FontFamily.Source.Local {
    var name: String? = null
    var psName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here fails immediately, before the rest of the object is read, while an
        // absent member is only reported after endObject.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> psName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("psName", "psName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"name": "A"} is read to its closing brace and then fails here because psName
    // was never set.
    return ConfigBase.Config.FontFamily.Source.Local(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        psName = psName ?: throw Util.missingProperty("psName", "psName", reader)
    )
  }

  override fun toString(): String = "GeneratedJsonAdapter(ConfigBase.Config.FontFamily.Source.Local)"
}
