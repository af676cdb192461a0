/*
 * Data class that Moshi reads and writes; only reasonId lacks a default, so JSON without the other
 * four properties still parses.
 */
package com.melvevex.appgateway.myaccount

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountCancellation(
    @Json(name = "reasonId")
    val reasonId: Int,
    @Json(name = "subReasonId")
    val subReasonId: String? = null,
    @Json(name = "sendEmail")
    val sendEmail: Boolean = true,
    @Json(name = "note")
    val note: String? = null,
    @Json(name = "cancelOnNextBillingDate")
    val cancelOnNextBillingDate: Boolean = true
) {
    companion object
}
