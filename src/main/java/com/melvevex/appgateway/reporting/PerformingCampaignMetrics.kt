/*
 * Holds four metric lists, each required and non-null, with open_rate and click_rate mapped from
 * snake_case JSON keys.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PerformingCampaignMetrics(
    @Json(name = "open_rate")
    val openRate: List<CampaignOpenRateMetric>,
    val opens: List<CampaignOpensMetric>,
    @Json(name = "click_rate")
    val clickRate: List<CampaignClickRateMetric>,
    val clicks: List<CampaignClicksMetric>
    ) {
    companion object
}
