/*
 * Turns CampaignFilterCriteria plus skip and limit into a searchCampaigns call, and maps the
 * response body into a CampaignsPage through CampaignsMapper.
 */
package app.campaign2

import app.api2.ItemList
import app.api2.mapBodySingle
import campaign.CampaignActivitiesApi
import app.campaign.CampaignFilterCriteria
import app.campaign.CampaignsPage
import campaign.IdList
import io.reactivex.rxjava3.core.Single

class CampaignSearchRepository(
    private val campaignsService: CampaignActivitiesApi
) : PageFetcher {

    override fun fetchPage(
        criteria: CampaignFilterCriteria,
        skip: Int,
        limit: Int
    ): Single<Result<CampaignsPage>> {
        // Status filters are sent as their numeric codes in string form, and a missing filter or
        // status list leaves the parameter null.
        val campaignStatus =
            criteria.statusFilter?.status?.let { status ->
                ItemList(status.map { it.code.toString() })
            }

        val campaignTypes =
            criteria.campaignTypes?.let { types ->
                IdList(types)
            }

        // skip is passed as nextId and limit as pageSize, while sort order and direction come from
        // the criteria.
        return campaignsService.searchCampaigns(
            pageSize = limit,
            nextId = skip,
            statuses = campaignStatus,
            types = campaignTypes,
            sortOrder = criteria.sort.order,
            sortAscending = criteria.sort.ascending
        ).mapBodySingle { campaignsCollection ->
            CampaignsMapper.toPage(campaignsCollection)
        }
    }
}
