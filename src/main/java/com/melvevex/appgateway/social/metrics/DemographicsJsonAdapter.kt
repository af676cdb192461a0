/*
 * Converts Demographics to and from JSON, with one delegate adapter per field taken from the
 * supplied Moshi. The JSON keys match the property names except profile_id, which options and
 * toJson both spell that way. fromJson reads keys in any order into local nullables and builds the
 * object after endObject. data and errorDetails may be null or absent, while metric, profile_id
 * and status must be present and non-null. toJson writes all five keys in declaration order.
 */
package com.melvevex.appgateway.social.metrics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DemographicsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Demographics>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data",
      "errorDetails", "metric", "profile_id", "status")

  private val dataAdapter: JsonAdapter<DemographicsData> = moshi.adapter(DemographicsData::class.java,
      setOf(), "data")

  private val errorDetailsAdapter: JsonAdapter<MetricsError> =
      moshi.adapter(MetricsError::class.java, setOf(), "errorDetails")

  /**
   * The metric enum is resolved through whatever adapter this Moshi instance supplies for
   * DemographicType, so the lenient ADAPTER applies only if it was registered with that instance.
   */
  private val metricAdapter: JsonAdapter<Demographics.DemographicType> =
      moshi.adapter(Demographics.DemographicType::class.java, setOf(), "metric")

  private val profileIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "profileId")

  private val statusAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(), "status")

  /**
   * 34 is 21 characters for the prefix, 12 for Demographics and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Demographics").append(')') }

  override fun fromJson(reader: JsonReader): Demographics {
    var data: DemographicsData? = null
    var errorDetails: MetricsError? = null
    var metric: Demographics.DemographicType? = null
    var profileId: String? = null
    var status: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check here: an explicit null or a missing data key both leave data as
        // null, which the constructor accepts.
        0 -> data = dataAdapter.fromJson(reader)
        1 -> errorDetails = errorDetailsAdapter.fromJson(reader)
        2 -> metric = metricAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metric", "metric",
            reader)
        // The error names the Kotlin property profileId and the JSON key profile_id separately.
        3 -> profileId = profileIdAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("profileId", "profile_id", reader)
        4 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Demographics(
        data = data,
        errorDetails = errorDetails,
        metric = metric ?: throw Util.missingProperty("metric", "metric", reader),
        profileId = profileId ?: throw Util.missingProperty("profileId", "profile_id", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Demographics?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.name("errorDetails")
    errorDetailsAdapter.toJson(writer, value_.errorDetails)
    writer.name("metric")
    metricAdapter.toJson(writer, value_.metric)
    writer.name("profile_id")
    profileIdAdapter.toJson(writer, value_.profileId)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
