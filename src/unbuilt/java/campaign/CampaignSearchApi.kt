package campaign

import app.api2.ItemList
import com.melvevex.appgateway.campaigns.CampaignsCollection
import u80.x_2
import z80.f_2
import z80.t_2

/**
 * Campaign search endpoint of the campaign API, as a suspending call.
 */
interface CampaignSearchApi {

    /**
     * Paginated search for campaigns, with optional filters
     */
    @f_2("v1/campaignapi/customer/campaigns/search")
    suspend fun searchCampaigns(

        @t_2("pageSize")
        pageSize: Int? = null,

        @t_2("nextId")
        nextId: Int? = null,

        @t_2("name")
        name: String? = null,

        @t_2("idsOnly")
        idsOnly: Boolean? = null,

        @t_2("campaignIds", encoded = true)
        campaignIds: ItemList? = null,

        @t_2("statuses", encoded = true)
        statuses: ItemList? = null,

        @t_2("types", encoded = true)
        types: IdList? = null,

        // Campaigns after this timestamp, e.g. '2023-07-01T00:00:00.000Z'
        @t_2("afterTs")
        afterTs: String? = null,

        // Campaigns before this timestamp, e.g. '2023-07-01T00:00:00.000Z'
        @t_2("beforeTs")
        beforeTs: String? = null,

        @t_2("sortBy")
        sortOrder: ContactSortField? = null,

        @t_2("sortAsc")
        sortAscending: Boolean? = null

    ): x_2<CampaignsCollection>


    /**
     * The empty companion lets extensions be declared on the interface name. The path and
     * parameters match searchCampaigns in CampaignActivitiesApi, so the two must be changed
     * together.
     */
    companion object
}
