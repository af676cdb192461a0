/*
 * Converts ConfigBase.Config.SocialShare to and from a JSON object whose single required key,
 * icons, holds an array of SocialIcon objects. The list is read and written through a List adapter
 * that Moshi builds from the element type. Each entry therefore goes through whatever adapter
 * Moshi supplies for SocialIcon.
 */
package com.melvevex.newton.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ConfigBase_Config_SocialShareJsonAdapter(moshi: Moshi) :
  JsonAdapter<ConfigBase.Config.SocialShare>() {
  private val options: JsonReader.Options = JsonReader.Options.of("icons")

  private val iconsAdapter: JsonAdapter<List<ConfigBase.Config.SocialIcon>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ConfigBase.Config.SocialIcon::class.java), emptySet(), "icons")

  override fun fromJson(reader: JsonReader): ConfigBase.Config.SocialShare {
    var icons: List<ConfigBase.Config.SocialIcon>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array gives an empty list and is accepted. Only a JSON null or a missing icons
        // key throws.
        0 -> icons = iconsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icons",
            "icons", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConfigBase.Config.SocialShare(
        icons = icons ?: throw Util.missingProperty("icons", "icons", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: ConfigBase.Config.SocialShare?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()

    val _SocialShare: ConfigBase.Config.SocialShare = value

    writer.name("icons")
    iconsAdapter.toJson(writer, _SocialShare.icons)

    writer.endObject()
  }

  /**
   * 51 matches the label's length: 21 characters, plus 29 for ConfigBase.Config.SocialShare, plus
   * 1.
   */
  override fun toString(): String = buildString(51) {
    append("GeneratedJsonAdapter(").append("ConfigBase.Config.SocialShare").append(')') }
}
