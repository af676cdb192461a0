package utils

import app.campaign.CampaignTypes
import app.campaign.StatusFilter
import campaign.CampaignStatus

/**
 * Every status a campaign has once it has left the draft stage, over all campaign types.
 */
fun defaultStatusFilter(): StatusFilter = StatusFilter(
    listOf(CampaignStatus.STAGED, CampaignStatus.SCHEDULED, CampaignStatus.DONE, CampaignStatus.EXECUTING, CampaignStatus.ERROR),
    CampaignTypes.allTypes
)
