/*
 * Lets Moshi read and write CampaignActivity by converting it to and from CampaignActivityJson,
 * which carries the JSON shape through its own adapter.
 */
package com.melvevex.appgateway.campaigns

import campaign.CampaignActivity
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class CampaignActivityJsonAdapter {
    @FromJson
    fun campaignActivityFromJson(json: CampaignActivityJson): CampaignActivity = CampaignActivity(json)

    @ToJson
    fun jsonFromCampaignActivity(campaign: CampaignActivity): CampaignActivityJson = CampaignActivityJson(campaign)
}
