package com.melvevex.appgateway.reporting

import app.analytics.OverLimitKind
import app.analytics.ReportInclude
import campaign.ApiSortField
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Request to get email reporting summary.
 *
 * @property startAt The beginning of the date range for the returned data.
 * @property endAt The end date of the date range for the returned data.
 * @property clickRateMethod The calculation method for the click rate.
 * @property campaignIds List of campaign ids for which to fetch summary data.
 * @property filter (Optional) Filter for campaigns which should be included in reports.
 * @property campaignLimit (Optional) Limit the number of campaigns in results.
 * @property linksLimit (Optional) Limit the number of performing links.
 * @property include (Optional) The sections to include in the report.
 */
@JsonClass(generateAdapter = true)
data class EmailReportingSummaryRequest(
    @Json(name = "start_at") val startAt: Date,
    @Json(name = "end_at") val endAt: Date,
    @Json(name = "click_rate_method") val clickRateMethod: OverLimitKind,
    @Json(name = "campaign_ids") val campaignIds: List<String>,
    @Json(name = "filter") val filter: ApiSortField? =null,
    @Json(name = "campaign_limit") val campaignLimit: Int? = null,
    @Json(name = "links_limit") val linksLimit: Int? = null,
    @Json(name = "include") val include: List<ReportInclude>? = null
) {
  /**
   * This empty companion object lets callers declare extension functions on
   * EmailReportingSummaryRequest.Companion, for example factory helpers. The defaults of null mean
   * that the filter, limits and include list may be left out when building a request.
   */
  companion object
}
