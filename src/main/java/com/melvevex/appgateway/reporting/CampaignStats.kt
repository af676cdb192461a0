/*
 * Carries one campaign's statistics under snake_case JSON keys. lastRefreshTime needs a Date
 * adapter registered on the Moshi instance, because Moshi's standard adapters don't cover Date.
 * The stats and percents properties use their property names as keys.
 */
package com.melvevex.appgateway.reporting

import app.analytics.OverLimitKind
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class CampaignStats(
  @Json(name = "account_id") val accountId: Long,
  @Json(name = "campaign_id") val campaignId: String,
  @Json(name = "campaign_type") val campaignType: Int,
  @Json(name = "non_unique_device_rates") val nonUniqueDeviceRates: Map<String, Float>,
  val stats: Map<String, Long>,
  val percents: StatsPercents,
  @Json(name = "last_refresh_time") val lastRefreshTime: Date,
  @Json(name = "click_rate_method") val clickRateMethod: OverLimitKind,
) {
  companion object
}
