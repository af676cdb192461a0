/*
 * Converts DemographicsDataPoint to and from a JSON object with the keys name and value, using
 * String and Int adapters from the given Moshi. Reading accepts keys in any order and skips any
 * others. It rejects an explicit null for either field, and throws after the object closes if
 * either key never appeared. Writing emits both keys in a fixed order.
 */
package com.melvevex.appgateway.social.metrics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DemographicsDataPointJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DemographicsDataPoint>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name",
      "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(), "value")

  /**
   * 43 equals 21 prefix characters, plus 21 for DemographicsDataPoint, plus the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("DemographicsDataPoint").append(')') }

  override fun fromJson(reader: JsonReader): DemographicsDataPoint {
    var name: String? = null
    var value_: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is name and 1 is value; -1 means an unrecognised key, whose name and value must
      // both be skipped to keep the reader in step.
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> value_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
            "value", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DemographicsDataPoint(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        value = value_ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DemographicsDataPoint?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("value")
    intAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
