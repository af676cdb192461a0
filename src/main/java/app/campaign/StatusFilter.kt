package app.campaign

import campaign.CampaignStatus

/**
 * Campaign statuses together with the type codes they apply to
 */
data class StatusFilter(val status: List<CampaignStatus>, val validTypeCodes: List<String>) {
    /**
     * Wraps a single status in a one-element list.
     */
    constructor(status: CampaignStatus, validTypeCodes: List<String>) : this(listOf(status), validTypeCodes)
}
