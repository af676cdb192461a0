/*
 * Converts a ConfigBase.Config.Behaviors value to and from a JSON object with one member,
 * "accepts", and hands the nested value to the Accepts adapter that Moshi supplies at
 * construction. Writing needs a non-null value. Reading takes the member at any position and
 * discards unknown members. A JSON null or a missing "accepts" throws before any Behaviors is
 * built.
 */
package com.melvevex.newton.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigBase_Config_BehaviorsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConfigBase.Config.Behaviors>() {
  /**
   * selectName returns 0 when the current name is "accepts" and -1 for any other name, and the
   * when in fromJson branches on those two results.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accepts")

  private val acceptsAdapter: JsonAdapter<ConfigBase.Config.Behaviors.Accepts> =
      moshi.adapter(ConfigBase.Config.Behaviors.Accepts::class.java, emptySet(), "accepts")

  override fun toJson(writer: JsonWriter, value_: ConfigBase.Config.Behaviors?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accepts")
    acceptsAdapter.toJson(writer, value_.accepts)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): ConfigBase.Config.Behaviors {
    var accepts: ConfigBase.Config.Behaviors.Accepts? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> accepts = acceptsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accepts",
            "accepts", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested arrays and objects included, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConfigBase.Config.Behaviors(
        accepts = accepts ?: throw Util.missingProperty("accepts", "accepts", reader)
    )
  }

  override fun toString(): String = "GeneratedJsonAdapter(ConfigBase.Config.Behaviors)"
}
