/*
 * Carries one campaign's open rate as both an Int and a Float, along with its id, name and last
 * send date, under snake_case JSON keys.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignOpenRateMetric(

    @Json(name = "campaign_id")
    val campaignId: String,

    @Json(name = "campaign_name")
    val campaignName: String,

    @Json(name = "last_send_date")
    val lastSendDate: String,

    @Json(name = "open_rate")
    val openRate: Int,

    @Json(name = "open_rate_precision_one")
    val openRatePrecisionOne: Float
) {
    companion object
}
