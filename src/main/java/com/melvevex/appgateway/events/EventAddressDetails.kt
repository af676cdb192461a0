/*
 * Records an event address: two timestamps and an ActivityType are required, and five text fields
 * are nullable. The JSON key line1 maps to the street property.
 */
package com.melvevex.appgateway.events

import app.enums.ActivityType

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Date

@JsonClass(generateAdapter = true)
data class EventAddressDetails(
    @Json(name = "create_time") val createTime: Date,
    @Json(name = "last_update_time") val lastUpdateTime: Date,
    @Json(name = "address_type") val addressType: ActivityType,
    @Json(name = "location_name") val locationName: String?,
    @Json(name = "line1") val street: String?,
    val city: String?,
    val state: String?,
    val country: String?,
    @Json(name = "postal_code") val postalCode: String?
) {
    companion object
}
