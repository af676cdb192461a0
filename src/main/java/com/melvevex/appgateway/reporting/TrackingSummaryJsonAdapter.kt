/*
 * Moshi adapter that turns one JSON summary object into a TrackingSummary and back. fromJson holds
 * every field in a nullable local and fills it as its key is met, in any order, skipping unknown
 * keys. After the object closes it builds the data class, and any key still unset throws at that
 * point. Values come from five delegate adapters, two of them shared by fields of the same type.
 * toJson writes all seven keys back in one fixed order.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date

internal class TrackingSummaryJsonAdapter(moshi: Moshi) : JsonAdapter<TrackingSummary>() {
    /**
     * Order fixes the selectName indices: account_id is 0 and last_refresh_time is 6, matching the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("account_id", "campaign_id",
        "campaign_activity_id", "campaign_activity_type", "stats", "percents", "last_refresh_time")

    /**
     * One adapter for the primitive long serves both accountId and campaignActivityType; the name
     * given only labels it in error messages.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType!!,
        emptySet<Annotation>(), "accountId")

    /**
     * Shared by campaignId and campaignActivityId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet<Annotation>(), "campaignId")

    /**
     * Map values use the boxed Long type, since a parameterized type cannot take a primitive
     * argument.
     */
    private val statsAdapter: JsonAdapter<Map<String, Long>> =
        moshi.adapter<Map<String, Long>>(Types.newParameterizedType(MutableMap::class.java,
            String::class.java, Long::class.javaObjectType), emptySet<Annotation>(), "stats")

    private val percentsAdapter: JsonAdapter<TrackingSummaryPercents> =
        moshi.adapter<TrackingSummaryPercents>(TrackingSummaryPercents::class.java,
            emptySet<Annotation>(), "percents")

    /**
     * Moshi has no built-in Date adapter, so this lookup relies on one registered on the Moshi
     * passed in, and that adapter decides the accepted date format.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java,
        emptySet<Annotation>(), "lastRefreshTime")

    /**
     * A key repeated in the object overwrites its earlier local, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): TrackingSummary {
        var accountId: Long? = null
        var campaignId: String? = null
        var campaignActivityId: String? = null
        var campaignActivityType: Long? = null
        var stats: Map<String, Long>? = null
        var percents: TrackingSummaryPercents? = null
        var lastRefreshTime: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: {"account_id": null} stops here with unexpectedNull, naming both the
                // property accountId and the key account_id.
                0 -> accountId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountId",
                    "account_id", reader)

                1 -> campaignId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaignId",
                    "campaign_id", reader)

                2 -> campaignActivityId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaignActivityId",
                        "campaign_activity_id", reader)

                3 -> campaignActivityType =
                    longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaignActivityType",
                        "campaign_activity_type", reader)

                4 -> stats = statsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stats", "stats",
                    reader)

                5 -> percents =
                    percentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("percents", "percents",
                        reader)

                6 -> lastRefreshTime =
                    dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastRefreshTime",
                        "last_refresh_time", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in argument order, so when both account_id and stats are absent the error
        // reports account_id.
        return TrackingSummary(
            accountId = accountId ?: throw Util.missingProperty("accountId", "account_id", reader),
            campaignId = campaignId ?: throw Util.missingProperty("campaignId", "campaign_id", reader),
            campaignActivityId = campaignActivityId ?: throw Util.missingProperty("campaignActivityId",
                "campaign_activity_id", reader),
            campaignActivityType = campaignActivityType ?: throw Util.missingProperty("campaignActivityType",
                "campaign_activity_type", reader),
            stats = stats ?: throw Util.missingProperty("stats", "stats", reader),
            percents = percents ?: throw Util.missingProperty("percents", "percents", reader),
            lastRefreshTime = lastRefreshTime ?: throw Util.missingProperty("lastRefreshTime",
                "last_refresh_time", reader)
            )
    }

    /**
     * A null value is rejected outright; a nullable adapter comes from nullSafe instead.
     */
    override fun toJson(writer: JsonWriter, value_: TrackingSummary?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("account_id")
        longAdapter.toJson(writer, value_.accountId)
        writer.name("campaign_id")
        stringAdapter.toJson(writer, value_.campaignId)
        writer.name("campaign_activity_id")
        stringAdapter.toJson(writer, value_.campaignActivityId)
        writer.name("campaign_activity_type")
        longAdapter.toJson(writer, value_.campaignActivityType)
        writer.name("stats")
        statsAdapter.toJson(writer, value_.stats)
        writer.name("percents")
        percentsAdapter.toJson(writer, value_.percents)
        writer.name("last_refresh_time")
        dateAdapter.toJson(writer, value_.lastRefreshTime)
        writer.endObject()
    }

    /**
     * Capacity 37 is the exact length: 21 characters of "GeneratedJsonAdapter(", 15 of
     * "TrackingSummary" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("TrackingSummary").append(')')
    }
}
