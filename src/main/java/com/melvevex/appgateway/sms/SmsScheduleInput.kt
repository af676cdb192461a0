/*
 * Carries one scheduled date as a string for JSON; only code in its own module can construct or
 * copy it.
 */
package com.melvevex.appgateway.sms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@ConsistentCopyVisibility
@JsonClass(generateAdapter = true)
data class SmsScheduleInput internal constructor(
    @Json(name = "scheduled_date")
    val scheduledDate: String
) {
    companion object
}
