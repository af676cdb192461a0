/*
 * Carries one SMS engagement record for a contact; the @Json names map its five properties to
 * snake_case keys, and @JsonClass makes Moshi use ContactSmsEngagementJsonAdapter.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class ContactSmsEngagement(
    @Json(name = "contact_id")
    val contactId: String,
    @Json(name = "sms_channel_id")
    val smsChannelId: String,
    @Json(name = "sms_channel_history_id")
    val smsChannelHistoryId: String,
    @Json(name = "insert_time")
    val insertTime: Date,
    @Json(name = "history_details")
    val historyDetails: HistoryDetails
) {
    companion object
}
