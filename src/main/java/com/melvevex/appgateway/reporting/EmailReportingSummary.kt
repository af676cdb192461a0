/*
 * Holds an email reporting summary that Moshi reads and writes through a generated adapter, with
 * @Json mapping snake_case keys to properties. The last four properties default to null, so the
 * JSON may leave those keys out.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.analytics.OverLimitKind

@JsonClass(generateAdapter = true)
data class EmailReportingSummary(
	@Json(name = "account_id") val accountId: Long,
	val stats: Map<String, Long>,
	val percents: Map<String, Int>,
	@Json(name = "precision_one_percents") val precisionOnePercents: Map<String, Float>,
	@Json(name = "click_rate_method") val clickRateMethod: OverLimitKind,
	@Json(name = "start_date") val startDate: String,
	@Json(name = "end_date") val endDate: String,
	@Json(name = "order_info") val orderInfo: OrderInfo? = null,
	val campaigns: List<CampaignInfo>? = null,
	@Json(name = "performing_campaigns") val performingCampaigns: PerformingCampaigns? = null,
	@Json(name = "performing_links") val performingLinks: PerformingLinks? = null
) {
	/**
	 * This empty companion object gives the class a companion that extension functions can be
	 * declared on.
	 */
	companion object
}
