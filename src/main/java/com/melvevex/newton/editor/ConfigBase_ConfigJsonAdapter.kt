/*
 * Maps ConfigBase.Config to and from a JSON object with nine fixed keys, passing each value to a
 * Moshi adapter fetched once at construction. Writing emits all nine keys in one fixed order.
 * Reading accepts the keys in any order and fills one nullable local per key. It builds the Config
 * only after the closing brace, so every key must be present and non-null. Each V2 key shares the
 * adapter of its base key, since both hold the same class.
 */
package com.melvevex.newton.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigBase_ConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConfigBase.Config>() {
  /**
   * Positions in this list are the indexes that selectName returns in fromJson, so inserting or
   * reordering a name shifts every branch below; "socialShareV2", for example, is 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("behaviors", "fontFamilies",
      "fontSizes", "styleDefaults", "socialShare", "socialShareV2", "socialNetworks",
      "socialNetworksV2", "backgrounds")

  private val behaviorsAdapter: JsonAdapter<ConfigBase.Config.Behaviors> =
      moshi.adapter<ConfigBase.Config.Behaviors>(ConfigBase.Config.Behaviors::class.java,
      emptySet(), "behaviors")

  private val fontFamiliesAdapter: JsonAdapter<ConfigBase.Config.FontFamilies> =
      moshi.adapter<ConfigBase.Config.FontFamilies>(ConfigBase.Config.FontFamilies::class.java,
      emptySet(), "fontFamilies")

  private val fontSizesAdapter: JsonAdapter<ConfigBase.Config.FontSizes> =
      moshi.adapter<ConfigBase.Config.FontSizes>(ConfigBase.Config.FontSizes::class.java,
      emptySet(), "fontSizes")

  private val styleDefaultsAdapter: JsonAdapter<ConfigBase.Config.StyleDefaults> =
      moshi.adapter<ConfigBase.Config.StyleDefaults>(ConfigBase.Config.StyleDefaults::class.java,
      emptySet(), "styleDefaults")

  /**
   * Serves both socialShare and socialShareV2, which share the SocialShare type.
   */
  private val socialShareAdapter: JsonAdapter<ConfigBase.Config.SocialShare> =
      moshi.adapter<ConfigBase.Config.SocialShare>(ConfigBase.Config.SocialShare::class.java,
      emptySet(), "socialShare")

  /**
   * Serves both socialNetworks and socialNetworksV2, which share the SocialNetworks type.
   */
  private val socialNetworksAdapter: JsonAdapter<ConfigBase.Config.SocialNetworks> =
      moshi.adapter<ConfigBase.Config.SocialNetworks>(ConfigBase.Config.SocialNetworks::class.java,
      emptySet(), "socialNetworks")

  private val backgroundsAdapter: JsonAdapter<ConfigBase.Config.Backgrounds> =
      moshi.adapter<ConfigBase.Config.Backgrounds>(ConfigBase.Config.Backgrounds::class.java,
      emptySet(), "backgrounds")

  public override fun toJson(writer: JsonWriter, value: ConfigBase.Config?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in options order regardless of the input's order, and none is left out, so
    // a round trip always yields all nine keys.
    writer.beginObject()
    writer.name("behaviors")
    behaviorsAdapter.toJson(writer, value.behaviors)
    writer.name("fontFamilies")
    fontFamiliesAdapter.toJson(writer, value.fontFamilies)
    writer.name("fontSizes")
    fontSizesAdapter.toJson(writer, value.fontSizes)
    writer.name("styleDefaults")
    styleDefaultsAdapter.toJson(writer, value.styleDefaults)
    writer.name("socialShare")
    socialShareAdapter.toJson(writer, value.socialShare)
    writer.name("socialShareV2")
    socialShareAdapter.toJson(writer, value.socialShareV2)
    writer.name("socialNetworks")
    socialNetworksAdapter.toJson(writer, value.socialNetworks)
    writer.name("socialNetworksV2")
    socialNetworksAdapter.toJson(writer, value.socialNetworksV2)
    writer.name("backgrounds")
    backgroundsAdapter.toJson(writer, value.backgrounds)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): ConfigBase.Config {
    // Each local stays null until its key is read. If one is still null after the loop, the key
    // never appeared, and the constructor call below reports it as a missing property.
    var behaviors: ConfigBase.Config.Behaviors? = null
    var fontFamilies: ConfigBase.Config.FontFamilies? = null
    var fontSizes: ConfigBase.Config.FontSizes? = null
    var styleDefaults: ConfigBase.Config.StyleDefaults? = null
    var socialShare: ConfigBase.Config.SocialShare? = null
    var socialShareV2: ConfigBase.Config.SocialShare? = null
    var socialNetworks: ConfigBase.Config.SocialNetworks? = null
    var socialNetworksV2: ConfigBase.Config.SocialNetworks? = null
    var backgrounds: ConfigBase.Config.Backgrounds? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key seen twice keeps its last value. A null from any nested adapter fails at once via
      // unexpectedNull, naming the key, rather than being treated as absent.
      when (reader.selectName(options)) {
        0 -> behaviors = behaviorsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("behaviors", "behaviors", reader)
        1 -> fontFamilies = fontFamiliesAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("fontFamilies", "fontFamilies", reader)
        2 -> fontSizes = fontSizesAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("fontSizes", "fontSizes", reader)
        3 -> styleDefaults = styleDefaultsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("styleDefaults", "styleDefaults", reader)
        4 -> socialShare = socialShareAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("socialShare", "socialShare", reader)
        5 -> socialShareV2 = socialShareAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("socialShareV2", "socialShareV2", reader)
        6 -> socialNetworks = socialNetworksAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("socialNetworks", "socialNetworks", reader)
        7 -> socialNetworksV2 = socialNetworksAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("socialNetworksV2", "socialNetworksV2", reader)
        8 -> backgrounds = backgroundsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("backgrounds", "backgrounds", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName has consumed only the key, so skipValue must follow to consume its value,
          // including a whole nested object or array, before the next hasNext check.
          reader.skipValue()
        }
      }
    }
    // Missing-key checks wait until the whole object is consumed, because keys may arrive in any
    // order. When several keys are absent, the first one in parameter order is reported.
    reader.endObject()
    return ConfigBase.Config(
      behaviors = behaviors ?: throw Util.missingProperty("behaviors", "behaviors", reader),
      fontFamilies = fontFamilies ?: throw Util.missingProperty("fontFamilies", "fontFamilies",
          reader),
      fontSizes = fontSizes ?: throw Util.missingProperty("fontSizes", "fontSizes", reader),
      styleDefaults = styleDefaults ?: throw Util.missingProperty("styleDefaults",
          "styleDefaults", reader),
      socialShare = socialShare ?: throw Util.missingProperty("socialShare", "socialShare", reader),
      socialShareV2 = socialShareV2 ?: throw Util.missingProperty("socialShareV2", "socialShareV2",
          reader),
      socialNetworks = socialNetworks ?: throw Util.missingProperty("socialNetworks",
          "socialNetworks", reader),
      socialNetworksV2 = socialNetworksV2 ?: throw
          Util.missingProperty("socialNetworksV2", "socialNetworksV2", reader),
      backgrounds = backgrounds ?: throw Util.missingProperty("backgrounds", "backgrounds", reader)
    )
  }

  /**
   * The capacity 39 is 21 for the prefix, 17 for "ConfigBase.Config" and 1 for the parenthesis,
   * the exact length of the result.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ConfigBase.Config").append(')') }
}
