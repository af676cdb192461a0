/*
 * Moshi JSON body a client sends with its OS and app versions; platform defaults to "android" when
 * not supplied.
 */
package com.melvevex.appgateway.access

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClientAccessRequest(
    @Json(name = "osVersion") val osVersion: String,
    @Json(name = "appVersion") val appVersion: String,
    @Json(name = "platform") val platform: String = "android",
) {
    companion object
}
