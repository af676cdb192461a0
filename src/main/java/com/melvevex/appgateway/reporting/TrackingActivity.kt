package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonClass
import java.util.Date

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
    enum class TrackingActivityType {
        AB_DONATED,
        BOUNCES,
        CLICKS,
        CP_CLAIM,
        CP_REDEEM,
        DID_NOT_OPENS,
        ECOMM_ORDER,
        FORWARDS,
        OPENS,
        PROXY_OPENS,
        CONFIRMED_OPENS,
        UNIQUE_PROXY_OPENS,
        UNIQUE_CONFIRMED_OPENS,
        OPTOUTS,
        P_CONTACT_ADD,
        P_CONTACT_CLICK,
        P_CONTACT_OPEN,
        P_CONTACT_UPDATE,
        SENDS,
        UNIQUE_OPENS,
        V_DECLIN,
        V_REGIST,
    }
}
