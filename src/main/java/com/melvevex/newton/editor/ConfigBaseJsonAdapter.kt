/*
 * Converts a ConfigBase to and from a JSON object whose only known key, "config", holds the nested
 * value, which is handed to the Moshi adapter for ConfigBase.Config. Reading skips unrecognized
 * keys and builds the result only after the object closes.
 */
package com.melvevex.newton.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigBaseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConfigBase>() {
  private val options: JsonReader.Options = JsonReader.Options.of("config")

  private val configAdapter: JsonAdapter<ConfigBase.Config> =
      moshi.adapter<ConfigBase.Config>(ConfigBase.Config::class.java, emptySet(), "config")

  public override fun toJson(writer: JsonWriter, value: ConfigBase?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("config")
    configAdapter.toJson(writer, value.config)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): ConfigBase {
    var config: ConfigBase.Config? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matched name in options, so 0 means "config" and -1
      // means an unlisted key. A repeated "config" key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> config = configAdapter.fromJson(reader) ?: throw Util.unexpectedNull("config", "config",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConfigBase(
      config = config ?: throw Util.missingProperty("config", "config", reader)
    )
  }

  /**
   * The capacity 32 is the exact output length: 21 characters of prefix, 10 of type name and 1
   * parenthesis.
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ConfigBase").append(')') }
}
