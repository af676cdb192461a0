package app.campaign

import campaign.CampaignStatus
import campaign.CampaignType

/**
 * Campaign statuses together with the type codes they apply to
 */
data class StatusFilter(val status: List<CampaignStatus>, val validTypeCodes: List<CampaignType>) {
    /**
     * Wraps a single status in a one-element list.
     */
    constructor(status: CampaignStatus, validTypeCodes: List<CampaignType>) : this(listOf(status), validTypeCodes)
}
