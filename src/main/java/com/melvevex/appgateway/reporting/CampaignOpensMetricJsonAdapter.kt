/*
 * Reads and writes CampaignOpensMetric as a four-key JSON object. One String adapter covers the
 * three text properties and one Int adapter covers opens, and both are taken from Moshi when this
 * adapter is built. fromJson accepts keys in any order and ignores unknown ones, collecting values
 * into nullable locals that are checked only after endObject, so a value is built solely from a
 * complete object.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CampaignOpensMetricJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CampaignOpensMetric>() {
  /**
   * Each key's position is the index that selectName yields, matching the 0 to 3 branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "campaign_id",
      "campaign_name",
      "last_send_date",
      "opens",
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
      String::class.java,
      emptySet(), "campaignId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "opens")

  override fun toJson(writer: JsonWriter, value_: CampaignOpensMetric?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("campaign_id")
    stringAdapter.toJson(writer, value_.campaignId)
    writer.name("campaign_name")
    stringAdapter.toJson(writer, value_.campaignName)
    writer.name("last_send_date")
    stringAdapter.toJson(writer, value_.lastSendDate)
    writer.name("opens")
    intAdapter.toJson(writer, value_.opens)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): CampaignOpensMetric {
    reader.beginObject()
    var campaignId: String? = null
    var campaignName: String? = null
    var lastSendDate: String? = null
    var opens: Int? = null
    while (reader.hasNext()) {
      // An unrecognised key gives -1; its name and its value are both skipped, so nested unknown
      // structures are consumed whole.
      when (reader.selectName(options)) {
        0 -> campaignId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaignId",
            "campaign_id", reader)
        1 -> campaignName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaignName",
            "campaign_name", reader)
        2 -> lastSendDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastSendDate",
            "last_send_date", reader)
        3 -> opens = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("opens", "opens",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For input {"opens": 3} alone, the loop finishes and this first check throws, naming
    // campaignId and campaign_id.
    if (campaignId == null) {
      throw Util.missingProperty("campaignId", "campaign_id", reader)
    }
    if (campaignName == null) {
      throw Util.missingProperty("campaignName", "campaign_name", reader)
    }
    if (lastSendDate == null) {
      throw Util.missingProperty("lastSendDate", "last_send_date", reader)
    }
    if (opens == null) {
      throw Util.missingProperty("opens", "opens", reader)
    }
    return CampaignOpensMetric(
        campaignId = campaignId,
        campaignName = campaignName,
        lastSendDate = lastSendDate,
        opens = opens
    )
  }

  /**
   * 41 matches the final length: 21 for the prefix, 19 for CampaignOpensMetric and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CampaignOpensMetric").append(')')
  }
}
