/*
 * Models one demographic metric response: optional data, optional error details, which breakdown
 * it is, the profile id read from the JSON key profile_id, and a status code. DemographicType's
 * ADAPTER reads the breakdown name regardless of case and maps anything unrecognised to
 * GENDER_AGE.
 */
package com.melvevex.appgateway.social.metrics

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader

@JsonClass(generateAdapter = true)
data class Demographics(
    val data: DemographicsData?,
    val errorDetails: MetricsError?,
    val metric: DemographicType,
    @Json(name = "profile_id")
    val profileId: String,
    val status: Int
) {
    companion object{}

    enum class DemographicType {
        @Json(name = "gender_age")
        GENDER_AGE,
        @Json(name = "city")
        CITY,
        @Json(name = "country")
        COUNTRY;

        companion object {
            // Lenient reader: unknown values fall back to GENDER_AGE
            val ADAPTER = object {
                @FromJson
                fun fromJson(reader: JsonReader): DemographicType {
                    // Example: "city" uppercases to CITY and matches; "region" matches no constant
                    // and yields GENDER_AGE.
                    val result = reader.nextString().uppercase()
                    return values().firstOrNull { it.name.equals(result, true) } ?: GENDER_AGE
                }
            }
        }
    }
}
