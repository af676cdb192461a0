/*
 * Answers whether a campaign name is already taken by searching campaigns by that name; fetchByKey
 * only delegates to exists.
 */
package app.campaign2

import campaign.CampaignActivitiesApi
import com.melvevex.appgateway.campaigns.CampaignsCollection
import retrofit2.Response
import io.reactivex.rxjava3.core.Single

/**
 * Implementation of CreateContactListUseCase using the campaigns service.
 */
class CampaignNameExists(
    private val campaignsService: CampaignActivitiesApi
) : CreateContactListUseCase, KeyFetcher {
    override fun fetchByKey(key: String): Single<Boolean> = exists(key)
    
    override fun exists(campaignName: String): Single<Boolean> {
        return campaignsService.searchCampaigns(
            pageSize = 1,
            name = campaignName
        ).map { response ->
            response.hasCampaigns()
        }
    }
    
    private fun Response<CampaignsCollection>.hasCampaigns() : Boolean {
        // A null body or a null or empty campaigns list counts as no match, so an unsuccessful
        // response yields false, not an error.
        return !(body()?.campaigns.isNullOrEmpty())
    }
}
