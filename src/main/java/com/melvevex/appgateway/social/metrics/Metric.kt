/*
 * Models one metric response: optional data and error details, the metric type, the profile id,
 * the requested period and a status, with snake_case JSON keys for error_details, profile_id and
 * requested_period. Type and Period each carry a lenient ADAPTER that uppercases the incoming
 * string and matches it against constant names regardless of case, falling back to a default when
 * nothing matches.
 */
package com.melvevex.appgateway.social.metrics

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader

@JsonClass(generateAdapter = true)
data class Metric(
    val data: MetricData?,
    @Json(name = "error_details")
    val errorDetails: MetricsError?,
    val metric: Type,
    @Json(name = "profile_id")
    val profileId: String,
    @Json(name = "requested_period")
    val requestedPeriod: Period,
    val status: Int
) {
    companion object{}

    enum class Type {
        @Json(name = "audience")
        AUDIENCE,
        @Json(name = "engagement")
        ENGAGEMENT,
        @Json(name = "reach")
        REACH;

        companion object {
            // Lenient reader: unknown values fall back to AUDIENCE
            val ADAPTER = object {
                @FromJson
                fun fromJson(reader: JsonReader): Type {
                    // Example: "reach" becomes REACH and matches; any unknown word yields
                    // AUDIENCE.
                    val result = reader.nextString().uppercase()
                    return values().firstOrNull { it.name.equals(result, true) } ?: AUDIENCE
                }
            }
        }
    }

    enum class Period {
        @Json(name = "last_7_days")
        LAST_SEVEN_DAYS,
        @Json(name = "last_30_days")
        LAST_THIRTY_DAYS,
        @Json(name = "last_90_days")
        LAST_NINETY_DAYS;

        companion object {
            // Lenient reader: unknown values fall back to LAST_SEVEN_DAYS
            val ADAPTER = object {
                @FromJson
                fun fromJson(reader: JsonReader): Period {
                    val result = reader.nextString().uppercase()
                    // A direct name match works only for strings like last_seven_days. The @Json
                    // form last_30_days uppercases to LAST_30_DAYS, misses every name, and is
                    // caught by the when below, giving LAST_THIRTY_DAYS.
                    return values().firstOrNull { it.name.equals(result, true) }
                        // Wire values spell the day count in digits
                        ?: when (result) {
                            "LAST_7_DAYS" -> LAST_SEVEN_DAYS
                            "LAST_30_DAYS" -> LAST_THIRTY_DAYS
                            "LAST_90_DAYS" -> LAST_NINETY_DAYS
                            else -> LAST_SEVEN_DAYS
                        }
                }
            }
        }
    }
}
