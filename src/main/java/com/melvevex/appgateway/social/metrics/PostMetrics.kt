/*
 * Holds one campaign's post metrics as nullable counters plus a campaign id and a network list;
 * any field may be null, and the JSON key campaign_id maps to campaignId.
 */
package com.melvevex.appgateway.social.metrics

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import social.Network

@JsonClass(generateAdapter = true)
data class PostMetrics(
    @Json(name = "campaign_id")
    val campaignId: String?,
    val clicks: Int?,
    val comments: Int?,
    val engagements: Int?,
    val followers: Int?,
    val impressions: Int?,
    val networks: List<Network>?,
    val reach: Int?,
    val reactions: Int?,
    val saves: Int?,
    val shares: Int?
) {
    companion object
}
