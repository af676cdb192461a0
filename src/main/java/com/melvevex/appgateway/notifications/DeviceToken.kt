/*
 * Holds a device token and its platform, serialised as the JSON keys token and platform.
 */
package com.melvevex.appgateway.notifications

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceToken(
    @Json(name = "token")
    val token: String,
    @Json(name = "platform")
    val platform: String
)
