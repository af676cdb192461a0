/*
 * Reads and writes BrandColorsCollection as a JSON object with one required key, "colors", holding
 * a list of strings. Unknown keys are skipped, and a null or absent "colors" ends parsing with an
 * exception instead of building an object.
 */
package com.melvevex.appgateway.lanrezo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BrandColorsCollectionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BrandColorsCollection>() {
  private val options: JsonReader.Options = JsonReader.Options.of("colors")

  private val colorsAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "colors")

  /**
   * Capacity 43 fits the 21-character prefix, the 21-character class name and the bracket.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("BrandColorsCollection").append(')') }

  override fun fromJson(reader: JsonReader): BrandColorsCollection {
    var colors: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // A JSON null is rejected here with the key name and reader path, before the loop can
        // continue.
        0 -> colors = this.colorsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("colors",
            "colors", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BrandColorsCollection(
      colors = colors ?: throw Util.missingProperty("colors", "colors", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: BrandColorsCollection?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("colors")
    this.colorsAdapter.toJson(writer, value.colors)
    writer.endObject()
  }

}
