/*
 * Moshi bridge: reading goes from JSON to CampaignJson and then to Campaign(json); writing
 * converts a Campaign into CampaignJson first.
 */
package com.melvevex.appgateway.campaigns

import campaign.Campaign
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class CampaignJsonAdapter {
    @FromJson
    fun campaignFromJson(json: CampaignJson): Campaign = Campaign(json)

    @ToJson
    fun jsonFromCampaign(campaign: Campaign): CampaignJson = CampaignJson(campaign)
}
