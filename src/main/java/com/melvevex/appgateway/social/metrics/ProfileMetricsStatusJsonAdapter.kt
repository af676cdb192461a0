/*
 * Reads and writes ProfileMetricsStatus as a JSON object through Moshi. Keys are matched by index
 * against a four-name table, and the nested metrics object is handed to an adapter fetched from
 * the same Moshi instance.
 */
package com.melvevex.appgateway.social.metrics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProfileMetricsStatusJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProfileMetricsStatus>() {
  private val options: JsonReader.Options = JsonReader.Options.of("campaign_activity_id",
      "message_key", "profile_post_metrics", "status")

  /**
   * Shared by both string fields, campaignActivityId and message.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "campaignActivityId")

  /**
   * Resolved once at construction and reused for every nested profile_post_metrics value.
   */
  private val profilePostMetricsAdapter: JsonAdapter<ProfilePostMetrics?> =
      moshi.adapter(ProfilePostMetrics::class.java, emptySet(), "profilePostMetrics")

  private val statusAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "status")

  /**
   * Fields missing from the input stay null, and unknown keys are skipped. For
   * {"status":200,"message_key":"ok"}, the result has status 200, message "ok", and a null id and
   * null metrics.
   */
  override fun fromJson(reader: JsonReader): ProfileMetricsStatus {
    var campaignActivityId: String? = null
    var message: String? = null
    var profilePostMetrics: ProfilePostMetrics? = null
    var status: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> campaignActivityId = stringAdapter.fromJson(reader)
        1 -> message = stringAdapter.fromJson(reader)
        2 -> profilePostMetrics = profilePostMetricsAdapter.fromJson(reader)
        3 -> status = statusAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProfileMetricsStatus(
        campaignActivityId = campaignActivityId,
        message = message,
        profilePostMetrics = profilePostMetrics,
        status = status
    )
  }

  /**
   * Names all four keys on every call, using message_key for the message field, in the same order
   * as the options table.
   */
  override fun toJson(writer: JsonWriter, value: ProfileMetricsStatus?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("campaign_activity_id")
    stringAdapter.toJson(writer, value.campaignActivityId)
    writer.name("message_key")
    stringAdapter.toJson(writer, value.message)
    writer.name("profile_post_metrics")
    profilePostMetricsAdapter.toJson(writer, value.profilePostMetrics)
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.endObject()
  }

  /**
   * 42 is the exact label length: 21 prefix characters, 20 for ProfileMetricsStatus and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ProfileMetricsStatus").append(')') }
}
