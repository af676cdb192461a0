/*
 * Reads and writes DemographicsData as a JSON object with the keys date and values, passing each
 * field to an adapter taken from the supplied Moshi. fromJson collects fields in any order and
 * skips unknown keys. It builds the object only after the closing brace, and fails if either field
 * is null or absent.
 */
package com.melvevex.appgateway.social.metrics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DemographicsDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DemographicsData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("date",
      "values")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "date")

  private val listAdapter: JsonAdapter<List<DemographicsDataPoint>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DemographicsDataPoint::class.java),
      setOf(), "values")

  /**
   * Capacity 38 is the exact length: 21 characters for the prefix, 16 for the class name and 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("DemographicsData").append(')') }

  override fun fromJson(reader: JsonReader): DemographicsData {
    var date: String? = null
    var values: List<DemographicsDataPoint>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index into options, 0 for date and 1 for values, or -1 for any
      // other key; a repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date",
            "date", reader)
        1 -> values = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("values", "values",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DemographicsData(
        date = date ?: throw Util.missingProperty("date", "date", reader),
        values = values ?: throw Util.missingProperty("values", "values", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DemographicsData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.name("values")
    listAdapter.toJson(writer, value_.values)
    writer.endObject()
  }
}
