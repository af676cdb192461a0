/*
 * Holds one tracking event of a campaign activity for a contact, decoded by Moshi's generated
 * adapter. The IDs, the type and the created time have neither a default nor a ?, so each must be
 * present and non-null, or decoding throws JsonDataException. createdTime needs a Date adapter
 * registered on whichever Moshi instance decodes it.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/** Read by the first commit's [TrackingActivityJsonAdapter] (snake_case keys), which Moshi finds by this annotation. */
@JsonClass(generateAdapter = true)
data class TrackingActivity(
    val campaignActivityId: String,
    val campaignActivityName: String?,
    val contactId: String,
    val emailAddress: String?,
    val currentEmailAddress: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val trackingActivityType: TrackingActivityType,
    val deviceType: String? = null,
    val urlId: String? = null,
    val linkUrl: String? = null,
    val bounceCode: String?,
    val bounceDescription: String?,
    val optOutReason: String?,
    val createdTime: Date,
) {
    /** Each named as the gateway spells it: Retrofit writes a path's enum by its @Json name (app.api2.EnumJsonAdapterFactory). */
    enum class TrackingActivityType {
        @Json(name = "AB_DONATED") AB_DONATED,
        @Json(name = "BOUNCES") BOUNCES,
        @Json(name = "CLICKS") CLICKS,
        @Json(name = "CP_CLAIM") CP_CLAIM,
        @Json(name = "CP_REDEEM") CP_REDEEM,
        @Json(name = "DID_NOT_OPENS") DID_NOT_OPENS,
        @Json(name = "ECOMM_ORDER") ECOMM_ORDER,
        @Json(name = "FORWARDS") FORWARDS,
        @Json(name = "OPENS") OPENS,
        @Json(name = "PROXY_OPENS") PROXY_OPENS,
        @Json(name = "CONFIRMED_OPENS") CONFIRMED_OPENS,
        @Json(name = "UNIQUE_PROXY_OPENS") UNIQUE_PROXY_OPENS,
        @Json(name = "UNIQUE_CONFIRMED_OPENS") UNIQUE_CONFIRMED_OPENS,
        @Json(name = "OPTOUTS") OPTOUTS,
        @Json(name = "P_CONTACT_ADD") P_CONTACT_ADD,
        @Json(name = "P_CONTACT_CLICK") P_CONTACT_CLICK,
        @Json(name = "P_CONTACT_OPEN") P_CONTACT_OPEN,
        @Json(name = "P_CONTACT_UPDATE") P_CONTACT_UPDATE,
        @Json(name = "SENDS") SENDS,
        @Json(name = "UNIQUE_OPENS") UNIQUE_OPENS,
        @Json(name = "V_DECLIN") V_DECLIN,
        @Json(name = "V_REGIST") V_REGIST,
    }
}
