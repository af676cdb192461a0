package app.service

import campaign.CampaignStatus
import campaign.content.EmailActivityDetails
import io.reactivex.rxjava3.core.Single

interface TokenFactory {
    /**
     * Produces an asynchronous value from a campaign activity id, a campaign id and a campaign status.
     */
    fun create(campaignActivityId: String, campaignId: String, status: CampaignStatus): Single<Result<EmailActivityDetails>>
}
