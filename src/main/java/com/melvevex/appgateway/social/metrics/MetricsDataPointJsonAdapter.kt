/*
 * Maps MetricsDataPoint to and from a JSON object with the keys date and value. fromJson gathers
 * both keys in any order and skips any others. It fails if either key is missing or null. toJson
 * writes date first and then value.
 */
package com.melvevex.appgateway.social.metrics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MetricsDataPointJsonAdapter(moshi: Moshi) : JsonAdapter<MetricsDataPoint>() {
  /**
   * Index 0 stands for date and index 1 for value, which is what the when branches in fromJson
   * expect.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("date", "value")

  private val dateAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "date")

  private val valueAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "value")

  override fun fromJson(reader: JsonReader): MetricsDataPoint? {
    var date: String? = null
    var value_: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          date = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
        }
        1 -> {
          value_ = valueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"date":"d","value":3,"extra":1} gives MetricsDataPoint("d", 3) with extra skipped,
    // while {"date":"d"} throws a missing-property error for value.
    return MetricsDataPoint(
        date = date ?: throw Util.missingProperty("date", "date", reader),
        value = value_ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MetricsDataPoint?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date")
    dateAdapter.toJson(writer, value_.date)
    writer.name("value")
    valueAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  /**
   * The capacity of 38 is 21 prefix characters, 16 for the name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("MetricsDataPoint").append(')')
  }
}
