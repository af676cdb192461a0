package app.service

import campaign.CampaignStatus
import campaign.content.EmailActivityDetails
import io.reactivex.rxjava3.core.Single

interface TokenFactory {
    /**
     * Produces an asynchronous value from a key, a value and a campaign status.
     */
    fun create(key: String, value: String, instance: CampaignStatus): Single<Result<EmailActivityDetails>>
}
