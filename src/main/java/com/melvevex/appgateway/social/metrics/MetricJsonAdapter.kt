/*
 * Reads and writes Metric as a JSON object through Moshi, handing nested values to adapters for
 * MetricData, MetricsError, Metric.Type, Metric.Period, String and Int. fromJson collects keys in
 * any order, skips unknown ones and constructs Metric once the object ends. data and error_details
 * may be absent or null, but metric, profile_id, requested_period and status must be present and
 * non-null. toJson writes all six keys in the order of the options list.
 */
package com.melvevex.appgateway.social.metrics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MetricJsonAdapter(moshi: Moshi) : JsonAdapter<Metric>() {
  /**
   * selectName returns the index of a key in this list, and the when branches in fromJson match on
   * those indices, so changing the order means renumbering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "error_details", "metric",
      "profile_id", "requested_period", "status")

  /**
   * A JSON null for data is read as null rather than failing, which matches the nullable field.
   */
  private val dataAdapter: JsonAdapter<MetricData?> = moshi.adapter(MetricData::class.java,
      emptySet(), "data")

  private val errorDetailsAdapter: JsonAdapter<MetricsError?> =
      moshi.adapter(MetricsError::class.java, emptySet(), "errorDetails")

  private val metricAdapter: JsonAdapter<Metric.Type> = moshi.adapter(Metric.Type::class.java,
      emptySet(), "metric")

  private val profileIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "profileId")

  private val requestedPeriodAdapter: JsonAdapter<Metric.Period> =
      moshi.adapter(Metric.Period::class.java, emptySet(), "requestedPeriod")

  /**
   * Because this is a primitive int adapter and status has no default, an explicit null is
   * rejected.
   */
  private val statusAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "status")

  override fun fromJson(reader: JsonReader): Metric? {
    var data: MetricData? = null
    var errorDetails: MetricsError? = null
    var metric: Metric.Type? = null
    var profileId: String? = null
    var requestedPeriod: Metric.Period? = null
    var status: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // data and error_details are optional: whether absent or null, they stay null and the
        // object is still built.
        0 -> data = dataAdapter.fromJson(reader)
        1 -> errorDetails = errorDetailsAdapter.fromJson(reader)
        // unexpectedNull covers a key that is present with a null value, while missingProperty
        // below covers a key never seen; both report the Kotlin name, the JSON name and the reader
        // position.
        2 -> {
          metric = metricAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metric", "metric", reader)
        }
        3 -> {
          profileId = profileIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("profileId",
              "profile_id", reader)
        }
        4 -> {
          requestedPeriod = requestedPeriodAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "requestedPeriod", "requested_period", reader)
        }
        5 -> {
          status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object with only metric, profile_id, requested_period and status gives a Metric
    // whose data and errorDetails are null, and leaving out status throws here once the object has
    // been consumed.
    return Metric(
        data = data,
        errorDetails = errorDetails,
        metric = metric ?: throw Util.missingProperty("metric", "metric", reader),
        profileId = profileId ?: throw Util.missingProperty("profileId", "profile_id", reader),
        requestedPeriod = requestedPeriod ?: throw Util.missingProperty("requestedPeriod", "requested_period",
            reader),
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Metric?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null data or errorDetails values are still passed to their adapters, and whether the key
    // then appears depends on the writer's serializeNulls setting.
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.name("error_details")
    errorDetailsAdapter.toJson(writer, value_.errorDetails)
    writer.name("metric")
    metricAdapter.toJson(writer, value_.metric)
    writer.name("profile_id")
    profileIdAdapter.toJson(writer, value_.profileId)
    writer.name("requested_period")
    requestedPeriodAdapter.toJson(writer, value_.requestedPeriod)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.endObject()
  }

  /**
   * The capacity of 28 is the exact length: 21 prefix characters, 6 for the name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(28) {
    append("GeneratedJsonAdapter(").append("Metric").append(')')
  }
}
