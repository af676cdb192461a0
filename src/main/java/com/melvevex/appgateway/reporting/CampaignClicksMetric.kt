/*
 * Carries a campaign's click count for exchange as JSON; clicks keeps its own name as the key,
 * while the other fields use snake_case keys.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignClicksMetric(

    @Json(name = "campaign_id")
    val campaignId: String,

    @Json(name = "campaign_name")
    val campaignName: String,

    @Json(name = "last_send_date")
    val lastSendDate: String,

    val clicks: Int
) {
    companion object
}
