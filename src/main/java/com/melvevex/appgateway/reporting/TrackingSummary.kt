/*
 * Reporting summary for one campaign activity: identifiers, long values keyed by name in stats, a
 * nested percents object and a refresh time, read by a generated Moshi adapter.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class TrackingSummary(
    @Json(name = "account_id") val accountId: Long,
    @Json(name = "campaign_id") val campaignId: String,
    @Json(name = "campaign_activity_id") val campaignActivityId: String,
    @Json(name = "campaign_activity_type") val campaignActivityType: Long,
    val stats: Map<String, Long>,
    val percents: TrackingSummaryPercents,
    @Json(name = "last_refresh_time") val lastRefreshTime: Date,
) {
    companion object
}
