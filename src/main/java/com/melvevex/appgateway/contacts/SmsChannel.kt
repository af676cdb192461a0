/*
 * Holds one SMS channel record read from or written to JSON with Moshi, each property bound by
 * @Json to its snake_case key, with timestamps as Date values and the nested consent list built
 * from SmsChannelConsent. Every property is declared non-null.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class SmsChannel(

    @Json(name = "sms_channel_id")
    val smsChannelId: String,

    @Json(name = "sms_address")
    val smsAddress: String,

    @Json(name = "dial_code")
    val dialCode: String,

    @Json(name = "country_code")
    val countryCode: String,

    @Json(name = "create_source")
    val createSource: String,

    @Json(name = "update_source")
    val updateSource: String,

    @Json(name = "created_at")
    val createdAt: Date,

    @Json(name = "updated_at")
    val updatedAt: Date,

    @Json(name = "sms_channel_consents")
    val smsChannelConsents: List<SmsChannelConsent>,
) {
    /**
     * An empty companion object gives other code a receiver for extension functions declared on
     * SmsChannel.Companion.
     */
    companion object
}
