/*
 * Reads and writes BrandInfo as a flat JSON object with Moshi. fromJson collects fields by name
 * into locals and builds the object once the object ends, while toJson writes both fields in a
 * fixed order. brandId is required and non-null, and colors may be absent or null.
 */
package com.melvevex.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BrandInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BrandInfo>() {
  /**
   * selectName returns the index in this list, so 0 means brandId and 1 means colors in the when
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("brandId", "colors")

  private val brandIdAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "brandId")

  private val colorsAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "colors")

  public override fun fromJson(reader: JsonReader): BrandInfo {
    var brandId: Long? = null
    var colors: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for brandId fails here, while a missing key fails only after the
        // whole object is read.
        0 -> brandId = brandIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brandId",
            "brandId", reader)
        1 -> colors = colorsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped together with their value, including any nested object or
          // array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BrandInfo(
        brandId = brandId ?: throw Util.missingProperty("brandId", "brandId", reader),
        colors = colors
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: BrandInfo?): Unit {
    if (`value` == null) {
      // Null values are rejected here, so nullable output needs the nullSafe wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("brandId")
    brandIdAdapter.toJson(writer, `value`.brandId)
    writer.name("colors")
    colorsAdapter.toJson(writer, `value`.colors)
    writer.endObject()
  }

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("BrandInfo").append(')') }
}
