/*
 * Converts CampaignClickRateMetric to and from a JSON object with snake_case keys. Reading walks
 * the object once and stores each matched value in a nullable local, so keys may arrive in any
 * order. The metric is built only after the closing brace. Writing goes through
 * writeClickRateMetric, which emits all five keys in one fixed order. Both directions use the same
 * three adapters, taken from the Moshi instance at construction.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CampaignClickRateMetricJsonAdapter(moshi: Moshi) : JsonAdapter<CampaignClickRateMetric>() {

    /**
     * A name's position in this list is the index selectName returns, so the when branches in
     * fromJson must keep the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("campaign_id", "campaign_name",
        "last_send_date", "click_rate", "click_rate_precision_one")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "campaignId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "clickRate")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "clickRatePrecisionOne")

    override fun toJson(writer: JsonWriter, value_: CampaignClickRateMetric?) = writeClickRateMetric(writer, value_)

    override fun fromJson(reader: JsonReader): CampaignClickRateMetric {
        var campaignId: String? = null
        var campaignName: String? = null
        var lastSendDate: String? = null
        var clickRate: Int? = null
        var clickRatePrecisionOne: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once. An absent key is caught later, in the
                // constructor call.
                0 -> campaignId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaignId", "campaign_id", reader)
                1 -> campaignName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaignName", "campaign_name", reader)
                2 -> lastSendDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastSendDate", "last_send_date", reader)
                3 -> clickRate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clickRate", "click_rate", reader)
                4 -> clickRatePrecisionOne = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clickRatePrecisionOne", "click_rate_precision_one", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key never seen throws missingProperty. For example, an object with only campaign_id
        // fails on campaign_name, because the checks run in argument order.
        return CampaignClickRateMetric(
            campaignId = campaignId ?: throw Util.missingProperty("campaignId", "campaign_id", reader),
            campaignName = campaignName ?: throw Util.missingProperty("campaignName", "campaign_name", reader),
            lastSendDate = lastSendDate ?: throw Util.missingProperty("lastSendDate", "last_send_date", reader),
            clickRate = clickRate ?: throw Util.missingProperty("clickRate", "click_rate", reader),
            clickRatePrecisionOne = clickRatePrecisionOne ?: throw Util.missingProperty("clickRatePrecisionOne", "click_rate_precision_one", reader)
        )
    }

    /**
     * A null value throws instead of being written as JSON null.
     */
    fun writeClickRateMetric(writer: JsonWriter, value_: CampaignClickRateMetric?) {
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
        writer.name("click_rate")
        intAdapter.toJson(writer, value_.clickRate)
        writer.name("click_rate_precision_one")
        floatAdapter.toJson(writer, value_.clickRatePrecisionOne)
        writer.endObject()
    }

    /**
     * Capacity 45 is the exact length: 21 characters for GeneratedJsonAdapter(, 23 for
     * CampaignClickRateMetric and 1 for the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(45).apply { append("GeneratedJsonAdapter(").append("CampaignClickRateMetric").append(')') }.toString()
}
