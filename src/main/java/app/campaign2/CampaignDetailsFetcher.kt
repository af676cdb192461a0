package app.campaign2

import app.api2.ItemList
import app.api2.mapBodySingle
import app.campaign.CampaignDetails
import app.campaigns.picker.toSummary
import campaign.CampaignActivitiesApi
import io.reactivex.rxjava3.core.Single

/**
 * One campaign's details by its id (the dashboard opens a deep-linked or newly created campaign
 * with them). An id the gateway does not know gives a failed result.
 */
class CampaignDetailsFetcher(
    private val campaignsService: CampaignActivitiesApi
) : NameFetcher {
    override fun fetchByName(name: String): Single<Result<CampaignDetails>> =
        campaignsService.getCampaign(ItemList(listOf(name))).mapBodySingle { it.first().toSummary() }
}
