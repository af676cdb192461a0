/*
 * Converts CampaignStats to and from a JSON object with snake_case keys. Each field is handed to
 * an adapter that is fetched once from the Moshi instance at construction. fromJson walks the
 * object's keys once and matches each one by index against the options table. It keeps the decoded
 * values in nullable locals and builds CampaignStats only after the object closes, so key order in
 * the input does not matter. toJson always writes all eight keys in one fixed order. The options
 * table and the when branches share index positions, so adding or reordering a key means changing
 * both.
 */
package com.melvevex.appgateway.reporting

import app.analytics.OverLimitKind
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date

class CampaignStatsJsonAdapter(moshi: Moshi) : JsonAdapter<CampaignStats>() {
    /**
     * Index order here is what the when branches in fromJson rely on: position 0 is account_id and
     * position 7 is click_rate_method. selectName returns that index, or -1 for any other key.
     */
    private val options = JsonReader.Options.of(
        "account_id",
        "campaign_id",
        "campaign_type",
        "non_unique_device_rates",
        "stats",
        "percents",
        "last_refresh_time",
        "click_rate_method"
    )

    /**
     * The third argument is the field name Moshi attaches to this adapter lookup, and the empty
     * set means no qualifier annotations apply.
     */
    private val accountIdAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(),
        "accountId"
    )

    private val campaignIdAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "campaignId"
    )

    private val campaignTypeAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "campaignType"
    )

    /**
     * The map's value type uses the boxed Float class because generic type arguments cannot be
     * primitives, and the same holds for Long in the stats map below.
     */
    private val nonUniqueDeviceRatesAdapter: JsonAdapter<Map<String, Float>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            Float::class.javaObjectType
        ),
        emptySet(),
        "nonUniqueDeviceRates"
    )

    private val statsAdapter: JsonAdapter<Map<String, Long>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            Long::class.javaObjectType
        ),
        emptySet(),
        "stats"
    )

    private val percentsAdapter: JsonAdapter<StatsPercents> = moshi.adapter(
        StatsPercents::class.java,
        emptySet(),
        "percents"
    )

    /**
     * Moshi has no built-in adapter for java.util.Date, so one must be registered on the Moshi
     * instance before this adapter is constructed.
     */
    private val lastRefreshTimeAdapter: JsonAdapter<Date> = moshi.adapter(
        Date::class.java,
        emptySet(),
        "lastRefreshTime"
    )

    private val clickRateMethodAdapter: JsonAdapter<OverLimitKind> = moshi.adapter(
        OverLimitKind::class.java,
        emptySet(),
        "clickRateMethod"
    )

    /**
     * Reads one JSON object in which all eight fields must appear with non-null values, or Util
     * throws. If a key appears twice, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): CampaignStats {
        reader.beginObject()

        // The locals start as null, so after the loop null means the key was never seen. An
        // explicit JSON null is rejected earlier, inside the loop, with a different error.
        var cvAccountId: Long? = null
        var cvCampaignId: String? = null
        var cvCampaignType: Int? = null
        var cvNonUniqueDeviceRates: Map<String, Float>? = null
        var cvStats: Map<String, Long>? = null
        var cvPercents: StatsPercents? = null
        var cvLastRefreshTime: Date? = null
        var cvClickRateMethod: OverLimitKind? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their values so the reader stays
                    // aligned for the next hasNext call. For example, {"foo":1,"stats":{}} skips
                    // foo and fills stats.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // unexpectedNull names both the Kotlin property and the JSON key, so the error
                    // points at the input field that held null.
                    cvAccountId = accountIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "accountId",
                        "account_id",
                        reader
                    )
                }
                1 -> {
                    cvCampaignId = campaignIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "campaignId",
                        "campaign_id",
                        reader
                    )
                }
                2 -> {
                    cvCampaignType = campaignTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "campaignType",
                        "campaign_type",
                        reader
                    )
                }
                3 -> {
                    cvNonUniqueDeviceRates = nonUniqueDeviceRatesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "nonUniqueDeviceRates",
                        "non_unique_device_rates",
                        reader
                    )
                }
                4 -> {
                    cvStats = statsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "stats",
                        "stats",
                        reader
                    )
                }
                5 -> {
                    cvPercents = percentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "percents",
                        "percents",
                        reader
                    )
                }
                6 -> {
                    cvLastRefreshTime = lastRefreshTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lastRefreshTime",
                        "last_refresh_time",
                        reader
                    )
                }
                7 -> {
                    cvClickRateMethod = clickRateMethodAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "clickRateMethod",
                        "click_rate_method",
                        reader
                    )
                }
            }
        }
        // The object is closed before construction so the reader sits past it when the caller
        // continues reading.
        reader.endObject()
        // Missing keys are checked in constructor-argument order, so when several are absent only
        // the first missing one in this order is reported.
        return CampaignStats(
            cvAccountId ?: throw Util.missingProperty("accountId", "account_id", reader),
            cvCampaignId ?: throw Util.missingProperty("campaignId", "campaign_id", reader),
            cvCampaignType ?: throw Util.missingProperty("campaignType", "campaign_type", reader),
            cvNonUniqueDeviceRates
                ?: throw Util.missingProperty("nonUniqueDeviceRates", "non_unique_device_rates", reader),
            cvStats ?: throw Util.missingProperty("stats", "stats", reader),
            cvPercents ?: throw Util.missingProperty("percents", "percents", reader),
            cvLastRefreshTime ?: throw Util.missingProperty("lastRefreshTime", "last_refresh_time", reader),
            cvClickRateMethod ?: throw Util.missingProperty("clickRateMethod", "click_rate_method", reader)
        )
    }

    /**
     * Writes a non-null CampaignStats as an object. A null value throws instead of producing JSON
     * null, so callers that need nulls wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: CampaignStats?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in the same order as the options table on every call, whatever order
        // they had when read.
        writer.beginObject()
        writer.name("account_id")
        accountIdAdapter.toJson(writer, value_.accountId)
        writer.name("campaign_id")
        campaignIdAdapter.toJson(writer, value_.campaignId)
        writer.name("campaign_type")
        campaignTypeAdapter.toJson(writer, value_.campaignType)
        writer.name("non_unique_device_rates")
        nonUniqueDeviceRatesAdapter.toJson(writer, value_.nonUniqueDeviceRates)
        writer.name("stats")
        statsAdapter.toJson(writer, value_.stats)
        writer.name("percents")
        percentsAdapter.toJson(writer, value_.percents)
        writer.name("last_refresh_time")
        lastRefreshTimeAdapter.toJson(writer, value_.lastRefreshTime)
        writer.name("click_rate_method")
        clickRateMethodAdapter.toJson(writer, value_.clickRateMethod)
        writer.endObject()
    }

    /**
     * The capacity of 35 equals the length of the result, GeneratedJsonAdapter(CampaignStats): 21
     * + 13 + 1 characters.
     */
    override fun toString(): String {
        return StringBuilder(35)
            .append("GeneratedJsonAdapter(")
            .append("CampaignStats")
            .append(')')
            .toString()
    }
}
