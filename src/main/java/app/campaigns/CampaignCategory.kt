package app.campaigns

import campaign.CampaignType
import campaigns.dashboard.ContactChannel
import campaigns.dashboard.categoryOf

/**
 * The channel a campaign type belongs to, as the analytics "category" property names it.
 */
fun campaignTypeOf(type: CampaignType): ContactChannel = type.categoryOf()
