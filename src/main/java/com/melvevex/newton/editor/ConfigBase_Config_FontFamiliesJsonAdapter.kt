/*
 * Converts ConfigBase.Config.FontFamilies to and from a JSON object whose three members, "safe",
 * "unsafe" and "web", are each a map from string keys to ConfigBase.Config.FontFamily. One map
 * adapter, built by Moshi from the parameterized Map type, handles all three and passes each
 * entry's value to the FontFamily adapter Moshi supplies. Reading accepts any member order and
 * skips unknown names. All three maps must be present and non-null.
 */
package com.melvevex.newton.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ConfigBase_Config_FontFamiliesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConfigBase.Config.FontFamilies>() {
  private val options: JsonReader.Options = JsonReader.Options.of("safe", "unsafe", "web")

  /**
   * The parameterized type keeps the key and value types that a plain Map class would lose to
   * erasure. For example, {"serif": {...}} under "safe" reads as a one-entry map keyed "serif".
   */
  private val fontFamilyMapAdapter: JsonAdapter<Map<String, ConfigBase.Config.FontFamily>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java,
      String::class.java, ConfigBase.Config.FontFamily::class.java), emptySet(), "safe")

  override fun toJson(writer: JsonWriter, value_: ConfigBase.Config.FontFamilies?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("safe")
    fontFamilyMapAdapter.toJson(writer, value_.safe)
    writer.name("unsafe")
    fontFamilyMapAdapter.toJson(writer, value_.unsafe)
    writer.name("web")
    fontFamilyMapAdapter.toJson(writer, value_.web)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): ConfigBase.Config.FontFamilies {
    var safe: Map<String, ConfigBase.Config.FontFamily>? = null
    var unsafe: Map<String, ConfigBase.Config.FontFamily>? = null
    var web: Map<String, ConfigBase.Config.FontFamily>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty object {} reads as an empty map and is accepted, and only a JSON null is
        // refused here.
        0 -> safe = fontFamilyMapAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("safe", "safe", reader)
        1 -> unsafe = fontFamilyMapAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("unsafe", "unsafe", reader)
        2 -> web = fontFamilyMapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("web", "web",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConfigBase.Config.FontFamilies(
        safe = safe ?: throw Util.missingProperty("safe", "safe", reader),
        unsafe = unsafe ?: throw Util.missingProperty("unsafe", "unsafe", reader),
        web = web ?: throw Util.missingProperty("web", "web", reader)
    )
  }

  override fun toString(): String = "GeneratedJsonAdapter(ConfigBase.Config.FontFamilies)"
}
