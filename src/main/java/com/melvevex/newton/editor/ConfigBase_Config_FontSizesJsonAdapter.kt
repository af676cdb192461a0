/*
 * Converts between a JSON object with the keys defaultUnit, range and displayed and a
 * ConfigBase.Config.FontSizes value. Reading scans the object once and matches each key against a
 * fixed option table. Each matched value goes to a per-field adapter taken from Moshi at
 * construction. The result is built only after the closing brace, so all three keys must be
 * present and non-null. Writing emits the three keys in a fixed order through the same adapters.
 */
package com.melvevex.newton.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ConfigBase_Config_FontSizesJsonAdapter(moshi: Moshi) :
  JsonAdapter<ConfigBase.Config.FontSizes>() {
  /**
   * Branch indices 0 to 2 in fromJson follow this order, so both must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("defaultUnit", "range",
      "displayed")

  private val defaultUnitAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "defaultUnit")

  private val rangeAdapter: JsonAdapter<ConfigBase.Config.FontSizes.Range> =
      moshi.adapter(ConfigBase.Config.FontSizes.Range::class.java, emptySet(), "range")

  private val displayedAdapter: JsonAdapter<List<ConfigBase.Config.FontSizes.Displayed>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ConfigBase.Config.FontSizes.Displayed::class.java), emptySet(), "displayed")

  /**
   * A repeated key is read again and its later value wins. A JSON null throws at once, but an
   * absent key throws only after the whole object has been consumed.
   */
  override fun fromJson(reader: JsonReader): ConfigBase.Config.FontSizes {
    var defaultUnit: String? = null
    var range: ConfigBase.Config.FontSizes.Range? = null
    var displayed: List<ConfigBase.Config.FontSizes.Displayed>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> defaultUnit = defaultUnitAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("defaultUnit", "defaultUnit", reader)
        1 -> range = rangeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("range", "range", reader)
        2 -> displayed = displayedAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("displayed", "displayed", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unread, so the name must be skipped first. Its
          // value, including any nested object or array, must then be skipped too.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConfigBase.Config.FontSizes(
        defaultUnit = defaultUnit ?: throw Util.missingProperty("defaultUnit", "defaultUnit",
            reader),
        range = range ?: throw Util.missingProperty("range", "range", reader),
        displayed = displayed ?: throw Util.missingProperty("displayed", "displayed", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: ConfigBase.Config.FontSizes?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()

    val _FontSizes: ConfigBase.Config.FontSizes = value

    writer.name("defaultUnit")
    defaultUnitAdapter.toJson(writer, _FontSizes.defaultUnit)

    writer.name("range")
    rangeAdapter.toJson(writer, _FontSizes.range)

    writer.name("displayed")
    displayedAdapter.toJson(writer, _FontSizes.displayed)

    writer.endObject()
  }

  override fun toString(): String = buildString(49) {
    append("GeneratedJsonAdapter(").append("ConfigBase.Config.FontSizes").append(')') }
}
