/*
 * Holds one event contact as read from JSON: two required timestamps and a required name, plus
 * optional email, phone and organization, mapped to snake_case keys by @Json.
 */
package com.melvevex.appgateway.events

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class EventContact(
   @Json(name="create_time")  val createTime: Date,
   @Json(name="last_update_time") val lastUpdateTime: Date,
    val name: String,
   @Json(name = "email_address")  val emailAddress: String?,
   @Json(name = "phone_number")  val phoneNumber: String?,
   @Json(name="organization_name")  val orgName: String?
) {
    companion object {
    }
}
