/*
 * Carries a schedule error's key and message, read from the required JSON fields error_key and
 * error_message.
 */
package com.melvevex.toolkit.campaign.schedule

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScheduleErrorMessage constructor(
        @Json(name = "error_key") val errorKey: String,
        @Json(name = "error_message") val errorMessage: String
) {
    companion object
}
