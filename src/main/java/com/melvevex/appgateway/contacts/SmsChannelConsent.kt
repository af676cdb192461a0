/*
 * Models one consent entry of an SMS channel, each key mapped by @Json except confirmed, whose
 * JSON key already equals its property name; opt-in date, advertised frequency, interval and
 * source IP are the nullable ones.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class SmsChannelConsent(

    @Json(name = "sms_consent_permission")
    val smsConsentPermission: SmsConsentPermission,

    @Json(name = "consent_type")
    val consentType: String,

    @Json(name = "opt_in_date")
    val optInDate: Date?,

    @Json(name = "advertised_frequency")
    val advertisedFrequency: Int?,

    @Json(name = "advertised_interval")
    val advertisedInterval: String?,

    @Json(name = "source_ip")
    val sourceIp: String?,

    val confirmed: Boolean,

    @Json(name = "created_at")
    val createdAt: Date,

    @Json(name = "updated_at")
    val updatedAt: Date,
) {
    /**
     * Like SmsChannel, this empty companion exists only as an extension receiver.
     */
    companion object
}
