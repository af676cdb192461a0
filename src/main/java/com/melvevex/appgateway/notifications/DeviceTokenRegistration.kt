/*
 * Pairs a platform with an optional token hash (default null) for the JSON keys token_hash and
 * platform.
 */
package com.melvevex.appgateway.notifications

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceTokenRegistration(
    @Json(name = "token_hash")
    val tokenHash: String? = null,
    @Json(name = "platform")
    val platform: String
)
