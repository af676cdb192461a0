package com.melvevex.appgateway.campaigns

import campaign.Campaign
import com.squareup.moshi.JsonClass

/**
 * A page of campaigns; tagging is Any?.
 */
@JsonClass(generateAdapter = true)
data class CampaignsCollection(
    val campaigns: List<Campaign>,
    val nextLink: String? = null,
    val tagging: Any? = null
) {
    companion object
}
