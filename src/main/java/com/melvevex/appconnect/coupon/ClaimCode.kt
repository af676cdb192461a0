/*
 * Holds the single required claim code read from the "claim_code" JSON field.
 */
package com.melvevex.appconnect.coupon

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClaimCode
    (
    @Json(name = "claim_code") val code: String,
    ) {
    companion object
}
