/*
 * Pairs a requested scheduled date with the scheduled date for JSON, and each one defaults to the
 * time of construction when omitted.
 */
package com.melvevex.appgateway.sms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class SmsSchedule(
    @Json(name = "requested_scheduled_date")
    val requestedScheduledDate: Date = Date(),

    @Json(name = "scheduled_date")
    val scheduledDate: Date = Date()
) {
    companion object
}
