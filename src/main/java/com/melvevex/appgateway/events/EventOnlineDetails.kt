/*
 * Immutable model of an event's online meeting details, mapped to snake_case JSON keys; only
 * instructions may be null, so every other key is required when read.
 */
package com.melvevex.appgateway.events

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.enums.MeetingProvider
import java.util.Date

@JsonClass(generateAdapter = true)
data class EventOnlineDetails(
    @Json(name = "create_time") val createTime: Date,
    @Json(name = "last_update_time") val lastUpdateTime: Date,
    val url: String,
    val instructions: String?,
    @Json(name = "provider_type") val providerType: MeetingProvider,
    @Json(name = "enabled_flag") val enabledFlag: Boolean
) {
    companion object
}
