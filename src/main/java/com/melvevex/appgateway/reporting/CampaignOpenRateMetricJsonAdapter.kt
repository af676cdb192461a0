/*
 * Converts CampaignOpenRateMetric values to and from JSON objects whose snake_case keys map onto
 * the class's five properties. toJson writes every property in a fixed key order through delegate
 * adapters that are obtained from the Moshi instance when this adapter is built. fromJson gathers
 * keys in any order into nullable locals and builds the value only after the object is closed and
 * every property has been seen. A null JSON value or a missing key ends in a JsonDataException
 * naming both the Kotlin property and the JSON key, and unknown keys are skipped.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CampaignOpenRateMetricJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CampaignOpenRateMetric>() {
    /**
     * The order of these keys fixes the index that selectName returns, so the when branches in
     * fromJson must keep the same numbering: campaign_id is 0 and open_rate_precision_one is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "campaign_id",
        "campaign_name",
        "last_send_date",
        "open_rate",
        "open_rate_precision_one",
    )

    /**
     * This one string adapter serves campaignId, campaignName and lastSendDate; the name passed
     * here only labels errors raised while the adapter is being looked up.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "campaignId",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.javaPrimitiveType,
        emptySet(),
        "openRate",
    )

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(
        Float::class.javaPrimitiveType,
        emptySet(),
        "openRatePrecisionOne",
    )

    override fun toJson(
        writer: JsonWriter,
        value_: CampaignOpenRateMetric?,
    ) {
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
        writer.name("open_rate")
        intAdapter.toJson(writer, value_.openRate)
        writer.name("open_rate_precision_one")
        floatAdapter.toJson(writer, value_.openRatePrecisionOne)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): com.melvevex.appgateway.reporting.CampaignOpenRateMetric {
        reader.beginObject()
        var campaignId: String? = null
        var campaignName: String? = null
        var lastSendDate: String? = null
        var openRate: Int? = null
        var openRatePrecisionOne: Float? = null
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one; a JSON null on
            // any known key fails at once instead of waiting for the missing-property checks.
            when (reader.selectName(options)) {
                0 -> campaignId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "campaignId",
                    "campaign_id",
                    reader,
                )
                1 -> campaignName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "campaignName",
                    "campaign_name",
                    reader,
                )
                2 -> lastSendDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "lastSendDate",
                    "last_send_date",
                    reader,
                )
                3 -> openRate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "openRate",
                    "open_rate",
                    reader,
                )
                4 -> openRatePrecisionOne = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "openRatePrecisionOne",
                    "open_rate_precision_one",
                    reader,
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run in property order, so an empty object {} reports campaignId as the
        // missing property.
        if (campaignId == null) {
            throw Util.missingProperty("campaignId", "campaign_id", reader)
        }
        if (campaignName == null) {
            throw Util.missingProperty("campaignName", "campaign_name", reader)
        }
        if (lastSendDate == null) {
            throw Util.missingProperty("lastSendDate", "last_send_date", reader)
        }
        if (openRate == null) {
            throw Util.missingProperty("openRate", "open_rate", reader)
        }
        if (openRatePrecisionOne == null) {
            throw Util.missingProperty(
                "openRatePrecisionOne",
                "open_rate_precision_one",
                reader,
            )
        }
        return CampaignOpenRateMetric(campaignId, campaignName, lastSendDate, openRate,
            openRatePrecisionOne)
    }

    /**
     * The capacity of 44 is the exact final length: 21 characters for the prefix, 22 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("CampaignOpenRateMetric").append(')')
    }
}
