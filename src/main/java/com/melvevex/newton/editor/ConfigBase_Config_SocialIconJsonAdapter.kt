/*
 * Converts ConfigBase.Config.SocialIcon to and from a JSON object with three required string keys:
 * name, id and src. Reading accepts the keys in any order, rejects null values and skips unknown
 * keys. It checks for missing keys only after the closing brace. Writing always emits name, id and
 * src in that order.
 */
package com.melvevex.newton.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ConfigBase_Config_SocialIconJsonAdapter(moshi: Moshi) :
  JsonAdapter<ConfigBase.Config.SocialIcon>() {
  /**
   * The when branches in fromJson rely on these positions: 0 is name, 1 is id and 2 is src.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "src")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  override fun fromJson(reader: JsonReader): ConfigBase.Config.SocialIcon {
    var name: String? = null
    var id: String? = null
    var src: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
            "name", reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        2 -> src = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("src", "src",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If several keys are missing, only the first in the order name, id, src is reported, because
    // the first elvis throw stops construction.
    return ConfigBase.Config.SocialIcon(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        src = src ?: throw Util.missingProperty("src", "src", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: ConfigBase.Config.SocialIcon?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()

    val _SocialIcon: ConfigBase.Config.SocialIcon = value

    writer.name("name")
    stringAdapter.toJson(writer, _SocialIcon.name)

    writer.name("id")
    stringAdapter.toJson(writer, _SocialIcon.id)

    writer.name("src")
    stringAdapter.toJson(writer, _SocialIcon.src)

    writer.endObject()
  }

  /**
   * 50 is the label's exact length: 21 characters, plus 28 for ConfigBase.Config.SocialIcon, plus
   * 1.
   */
  override fun toString(): String = buildString(50) {
    append("GeneratedJsonAdapter(").append("ConfigBase.Config.SocialIcon").append(')') }
}
