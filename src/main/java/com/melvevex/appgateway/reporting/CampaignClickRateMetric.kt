/*
 * Carries one campaign's click rate, given both as an Int and as a Float, for exchange as JSON.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi looks up and uses the CampaignClickRateMetricJsonAdapter class
 * for this type.
 */
@JsonClass(generateAdapter = true)
data class CampaignClickRateMetric(

    @Json(name = "campaign_id")
    val campaignId: String,

    @Json(name = "campaign_name")
    val campaignName: String,

    @Json(name = "last_send_date")
    val lastSendDate: String,

    @Json(name = "click_rate")
    val clickRate: Int,

    @Json(name = "click_rate_precision_one")
    val clickRatePrecisionOne: Float
) {
    companion object
}
