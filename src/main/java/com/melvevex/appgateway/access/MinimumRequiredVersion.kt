/*
 * Nested Moshi object in ClientAccessResponse giving the lowest accepted app version and an
 * optional OS version, null when absent.
 */
package com.melvevex.appgateway.access

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MinimumRequiredVersion(
    @Json(name = "appVersion") val appVersion: String,
    @Json(name = "osVersion") val osVersion: String? = null,
) {
    companion object
}
