/*
 * Holds one consent-history record. The @Json names map its snake_case keys, and each nullable
 * type marks a key that may be null or absent, while the other five strings are required.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HistoryDetails(
    val state: String,
    val source: String?,
    @Json(name = "source_ip")
    val sourceIp: String,
    @Json(name = "consent_type")
    val consentType: String,
    @Json(name = "consent_medium_url")
    val consentMediumUrl: String?,
    @Json(name = "advertised_interval")
    val advertisedInterval: String?,
    @Json(name = "consent_action_time")
    val consentActionTime: String,
    @Json(name = "consent_action_type")
    val consentActionType: String,
    @Json(name = "consent_medium_type")
    val consentMediumType: String?,
    @Json(name = "advertised_frequency")
    val advertisedFrequency: Int?,
    @Json(name = "consent_medium_details")
    val consentMediumDetails: String?
) {
    companion object
}
