/*
 * Converts ConfigBase.Config.SocialNetworks to and from a JSON object holding a required
 * iconWidths object and a required styles object. iconWidths goes through whatever adapter Moshi
 * provides for the IconWidths type. styles is kept as an untyped map, so any JSON shape under it
 * survives a read. Both keys must be present and non-null, and unknown keys are dropped on read.
 */
package com.melvevex.newton.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ConfigBase_Config_SocialNetworksJsonAdapter(moshi: Moshi) :
  JsonAdapter<ConfigBase.Config.SocialNetworks>() {
  private val options: JsonReader.Options = JsonReader.Options.of("iconWidths", "styles")

  private val iconWidthsAdapter: JsonAdapter<ConfigBase.Config.SocialNetworks.IconWidths> =
      moshi.adapter(ConfigBase.Config.SocialNetworks.IconWidths::class.java, emptySet(),
      "iconWidths")

  /**
   * With Any as the value type, Moshi's object adapter yields nested maps, lists, strings,
   * booleans, nulls and doubles. An integer such as 24 therefore comes back as 24.0 and is written
   * out that way.
   */
  private val stylesAdapter: JsonAdapter<Map<String, Any?>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "styles")

  override fun fromJson(reader: JsonReader): ConfigBase.Config.SocialNetworks {
    var iconWidths: ConfigBase.Config.SocialNetworks.IconWidths? = null
    var styles: Map<String, Any?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> iconWidths = iconWidthsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("iconWidths", "iconWidths", reader)
        // A key repeated inside styles can make the map adapter throw. This differs from a
        // repeated top-level key here, where the later value simply wins.
        1 -> styles = stylesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("styles",
            "styles", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConfigBase.Config.SocialNetworks(
        iconWidths = iconWidths ?: throw Util.missingProperty("iconWidths", "iconWidths", reader),
        styles = styles ?: throw Util.missingProperty("styles", "styles", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: ConfigBase.Config.SocialNetworks?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()

    val _SocialNetworks: ConfigBase.Config.SocialNetworks = value

    writer.name("iconWidths")
    iconWidthsAdapter.toJson(writer, _SocialNetworks.iconWidths)

    writer.name("styles")
    stylesAdapter.toJson(writer, _SocialNetworks.styles)

    writer.endObject()
  }

  override fun toString(): String = buildString(54) {
    append("GeneratedJsonAdapter(").append("ConfigBase.Config.SocialNetworks").append(')') }
}
