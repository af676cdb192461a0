/*
 * Holds one profile's metrics for a campaign activity as nullable counters plus two ids. Unlike
 * PostMetrics, the counter here is engagement (singular), read from the JSON key of the same name.
 */
package com.melvevex.appgateway.social.metrics

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfilePostMetrics(
    @Json(name = "campaign_activity_id") val campaignActivityId: String?,
    val clicks: Int?,
    val comments: Int?,
    val engagement: Int?,
    val followers: Int?,
    val impressions: Int?,
    @Json(name = "profile_id") val profileId: String?,
    val reach: Int?,
    val reactions: Int?,
    val saves: Int?,
    val shares: Int?
) {
    companion object
}
