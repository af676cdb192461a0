/*
 * Moshi-readable error payload holding the JSON strings error_key and error_message as key and
 * message.
 */
package com.melvevex.appgateway

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppGatewayError(
    @Json(name = "error_key") val key: String,
    @Json(name = "error_message") val message: String,
)
