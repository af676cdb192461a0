/*
 * Holds one email address and its opt-in details under snake_case JSON keys. Only address is
 * required; the other properties have defaults, and the Date() defaults take the time of
 * construction.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import app.contacts2.OptInStatus

import java.util.Date

@JsonClass(generateAdapter = true)
data class EmailAddress(
    @Json(name = "address")
    val address: String,

    @Json(name = "permission_to_send")
    val permissionToSend: OptInStatus = OptInStatus.NOT_SET,

    @Json(name = "created_at")
    val createdAt: Date = Date(),

    @Json(name = "updated_at")
    val updatedAt: Date = Date(),

    @Json(name = "channel_id")
    val channelId: String = "",

    @Json(name = "opt_in_source")
    val optInSource: String? = null,

    @Json(name = "opt_in_date")
    val optInDate: Date? = null,

    @Json(name = "confirm_status")
    val confirmStatus: String = ""
) {
    companion object
}
