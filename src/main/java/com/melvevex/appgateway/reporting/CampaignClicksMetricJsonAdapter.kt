/*
 * Reads and writes CampaignClicksMetric as a JSON object with four keys. fromJson collects values
 * into nullable locals as the keys appear, in any order, and builds the metric only once the
 * object is closed. writeClicksMetric, reached through toJson, writes the keys back in a fixed
 * order using the same string and int adapters.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CampaignClicksMetricJsonAdapter(moshi: Moshi) : JsonAdapter<CampaignClicksMetric>() {

    private val options: JsonReader.Options = JsonReader.Options.of("campaign_id", "campaign_name",
        "last_send_date", "clicks")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "campaignId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "clicks")

    override fun toJson(writer: JsonWriter, value_: CampaignClicksMetric?) = writeClicksMetric(writer, value_)

    override fun fromJson(reader: JsonReader): CampaignClicksMetric {
        var campaignId: String? = null
        var campaignName: String? = null
        var lastSendDate: String? = null
        var clicks: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each recognised key overwrites its local, so a duplicate key keeps the later value.
            when (reader.selectName(options)) {
                0 -> campaignId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaignId", "campaign_id", reader)
                1 -> campaignName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaignName", "campaign_name", reader)
                2 -> lastSendDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastSendDate", "last_send_date", reader)
                // A clicks value of JSON null is rejected here with unexpectedNull rather than
                // read as zero.
                3 -> clicks = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clicks", "clicks", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys show up here as missingProperty errors; an empty object fails on
        // campaign_id, the first argument checked.
        return CampaignClicksMetric(
            campaignId = campaignId ?: throw Util.missingProperty("campaignId", "campaign_id", reader),
            campaignName = campaignName ?: throw Util.missingProperty("campaignName", "campaign_name", reader),
            lastSendDate = lastSendDate ?: throw Util.missingProperty("lastSendDate", "last_send_date", reader),
            clicks = clicks ?: throw Util.missingProperty("clicks", "clicks", reader)
        )
    }

    fun writeClicksMetric(writer: JsonWriter, value_: CampaignClicksMetric?) {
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
        writer.name("clicks")
        intAdapter.toJson(writer, value_.clicks)
        writer.endObject()
    }

    /**
     * Capacity 42 equals 21 for GeneratedJsonAdapter(, plus 20 for CampaignClicksMetric, plus 1
     * for the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(42).apply { append("GeneratedJsonAdapter(").append("CampaignClicksMetric").append(')') }.toString()
}
