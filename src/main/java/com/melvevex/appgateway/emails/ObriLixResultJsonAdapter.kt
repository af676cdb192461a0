/*
 * Converts ObriLixResult to and from a JSON object with four required keys. The constructor builds
 * one Moshi delegate adapter per property. fromJson reads the keys in any order into nullable
 * locals, skips unknown keys, and builds the object only after endObject. toJson writes the four
 * keys in a fixed order. No per-call state is kept on the instance.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date

public class ObriLixResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ObriLixResult>() {
    /**
     * The order of this list fixes the indices selectName returns: 0 activities, 1 stats, 2 rates,
     * 3 last_refresh. Reordering it without changing the when branches would send values to the
     * wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("activities",
            "overall_performance_stats", "overall_performance_rates", "last_refresh")

    private val activitiesAdapter: JsonAdapter<List<ObriLixActivityResult>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            ObriLixActivityResult::class.java), emptySet(), "activities")

    /**
     * Map type arguments must be reference types, so the boxed Integer class is passed rather than
     * the primitive int; the rates adapter below uses boxed Double for the same reason.
     */
    private val overallPerformanceStatsAdapter: JsonAdapter<Map<String, Int>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Int::class.javaObjectType), emptySet(), "overallPerformanceStats")

    private val overallPerformanceRatesAdapter: JsonAdapter<Map<String, Double>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Double::class.javaObjectType), emptySet(), "overallPerformanceRates")

    /**
     * How the date text is parsed depends entirely on the Date adapter that the supplied Moshi
     * resolves.
     */
    private val lastRefreshAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java,
            emptySet(), "lastRefresh")

    /**
     * Succeeds only when all four keys are present with non-null values. If a key appears twice,
     * the later value overwrites the earlier one.
     */
    public override fun fromJson(reader: JsonReader): ObriLixResult {
        var activities: List<ObriLixActivityResult>? = null
        var overallPerformanceStats: Map<String, Int>? = null
        var overallPerformanceRates: Map<String, Double>? = null
        var lastRefresh: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here at once through unexpectedNull. An absent
                    // key is caught only after the whole object is read, through missingProperty.
                    activities = activitiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "activities", "activities", reader)
                }
                1 -> {
                    overallPerformanceStats = overallPerformanceStatsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("overallPerformanceStats", "overall_performance_stats",
                            reader)
                }
                2 -> {
                    overallPerformanceRates = overallPerformanceRatesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("overallPerformanceRates", "overall_performance_rates",
                            reader)
                }
                3 -> {
                    lastRefresh = lastRefreshAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "lastRefresh", "last_refresh", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the unknown key's entire value, nested objects and arrays
                    // included, so the loop resumes at the next name instead of misreading
                    // leftover tokens.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The nullable locals double as presence flags and are checked in declaration order. For
        // example, input holding only activities and last_refresh reaches this point and fails on
        // overall_performance_stats, the first missing key.
        return ObriLixResult(
                activities = activities ?: throw Util.missingProperty("activities", "activities",
                reader),
                overallPerformanceStats = overallPerformanceStats ?: throw
                Util.missingProperty("overallPerformanceStats", "overall_performance_stats",
                reader),
                overallPerformanceRates = overallPerformanceRates ?: throw
                Util.missingProperty("overallPerformanceRates", "overall_performance_rates",
                reader),
                lastRefresh = lastRefresh ?: throw Util.missingProperty("lastRefresh",
                "last_refresh", reader)
                )
    }

    public override fun toJson(writer: JsonWriter, value_: ObriLixResult?) {
        // A null value cannot be written directly; callers who need a JSON null must wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("activities")
        activitiesAdapter.toJson(writer, value_.activities)
        writer.name("overall_performance_stats")
        overallPerformanceStatsAdapter.toJson(writer, value_.overallPerformanceStats)
        writer.name("overall_performance_rates")
        overallPerformanceRatesAdapter.toJson(writer, value_.overallPerformanceRates)
        writer.name("last_refresh")
        lastRefreshAdapter.toJson(writer, value_.lastRefresh)
        writer.endObject()
    }

    public override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("ObriLixResult").append(')') }
}
