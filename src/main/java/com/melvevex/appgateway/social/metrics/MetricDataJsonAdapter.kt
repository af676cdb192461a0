/*
 * Converts MetricData to and from a JSON object with Moshi. fromJson reads keys in any order into
 * local nullable slots and skips unknown keys. It builds the object only after the closing brace.
 * A required key that is absent fails with a missing-property error, while one given as JSON null
 * fails with an unexpected-null error. The two prior fields end up null whether they are absent or
 * null. toJson writes all five keys in a fixed order, passing each value to a field adapter
 * created once in the constructor.
 */
package com.melvevex.appgateway.social.metrics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MetricDataJsonAdapter(moshi: Moshi) : JsonAdapter<MetricData>() {
  /**
   * selectName returns the position of a key in this list, and the when branches in fromJson match
   * on those positions, so reordering the list means renumbering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("current_value", "daily_values",
      "prior_daily_values", "prior_value", "valid_metrics_days")

  /**
   * One primitive-int adapter serves both currentValue and validMetricDays, so a JSON null for
   * either is rejected rather than read as 0.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "currentValue")

  private val dailyValuesAdapter: JsonAdapter<List<MetricsDataPoint>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MetricsDataPoint::class.java),
      emptySet(), "dailyValues")

  private val priorDailyValuesAdapter: JsonAdapter<List<MetricsDataPoint>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MetricsDataPoint::class.java),
      emptySet(), "priorDailyValues")

  /**
   * The boxed Integer type lets a JSON null for prior_value read as null instead of failing.
   */
  private val priorValueAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "priorValue")

  override fun fromJson(reader: JsonReader): MetricData? {
    var currentValue: Int? = null
    var dailyValues: List<MetricsDataPoint>? = null
    var priorDailyValues: List<MetricsDataPoint>? = null
    var priorValue: Int? = null
    var validMetricDays: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, its later value overwrites the earlier one, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> {
          currentValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentValue",
              "current_value", reader)
        }
        1 -> {
          dailyValues = dailyValuesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dailyValues",
              "daily_values", reader)
        }
        2 -> priorDailyValues = priorDailyValuesAdapter.fromJson(reader)
        3 -> priorValue = priorValueAdapter.fromJson(reader)
        4 -> {
          validMetricDays = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validMetricDays",
              "valid_metrics_days", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"current_value":5,"daily_values":[],"valid_metrics_days":7} yields a MetricData
    // whose priorDailyValues and priorValue are null, while leaving out valid_metrics_days throws
    // here after the whole object has been read.
    return MetricData(
        currentValue = currentValue ?: throw Util.missingProperty("currentValue", "current_value", reader),
        dailyValues = dailyValues ?: throw Util.missingProperty("dailyValues", "daily_values", reader),
        priorDailyValues = priorDailyValues,
        priorValue = priorValue,
        validMetricDays = validMetricDays ?: throw Util.missingProperty("validMetricDays",
            "valid_metrics_days", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MetricData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("current_value")
    intAdapter.toJson(writer, value_.currentValue)
    writer.name("daily_values")
    dailyValuesAdapter.toJson(writer, value_.dailyValues)
    writer.name("prior_daily_values")
    priorDailyValuesAdapter.toJson(writer, value_.priorDailyValues)
    writer.name("prior_value")
    priorValueAdapter.toJson(writer, value_.priorValue)
    writer.name("valid_metrics_days")
    intAdapter.toJson(writer, value_.validMetricDays)
    writer.endObject()
  }

  /**
   * The capacity of 32 is the exact length of the result: 21 characters of prefix, 10 for the name
   * and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("MetricData").append(')')
  }
}
