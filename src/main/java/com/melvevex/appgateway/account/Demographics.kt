/*
 * Carries one optional JSON businessType value, defaulting to null when absent.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Demographics(
    @Json(name = "businessType") val businessType: String? = null
) {
    companion object
}
