/*
 * Carries campaign activities and an optional nextLink, defaulting to null, for Moshi's generated
 * adapter.
 */
package com.melvevex.appgateway.campaigns

import campaign.CampaignActivity
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignActivitiesCollection (
    val campaignActivities: List<CampaignActivity>,
    val nextLink: String? = null
) {
    companion object
}
