package campaign

import app.api2.ItemList
import com.melvevex.appgateway.campaigns.CampaignActivitiesCollection
import com.melvevex.appgateway.campaigns.CampaignsCollection
import g00.e_2
import u80.x_2
import z80.f_2
import z80.p_2
import z80.s_2
import z80.t_2

/**
 * Operations on the campaign API: campaign and activity searches, campaign lookup and timestamp adjustment.
 */
@e_2
interface CampaignActivitiesApi {

    /**
     * Paginated search for campaign activities with optional filters
     */
    @e_2
    @f_2("v1/campaignapi/customer/activities/search")
    fun searchCampaignActivities(

        @t_2("pageSize")
        pageSize: Int? = null,

        @t_2("nextId")
        nextId: Int? = null,

        @t_2("campaignIds", encoded = true)
        campaignIds: ItemList? = null,

        @t_2("campaignActivityIds", encoded = true)
        activityIds: ItemList? = null,

        @t_2("statuses", encoded = true)
        statuses: ItemList? = null,

        @t_2("types", encoded = true)
        types: ItemList? = null,

        @t_2("authoringSystems")
        authoringSystems: ItemList? = null,

        // Activities starting before this timestamp, e.g. 2023-07-01T00:00:00.000Z
        @t_2("beforeStart")
        beforeStart: String? = null,

        // Activities starting after this timestamp, e.g. 2023-07-01T00:00:00.000Z
        @t_2("afterStart")
        afterStart: String? = null,

        // Activities ending before this timestamp, e.g. 2023-07-01T00:00:00.000Z
        @t_2("beforeEnd")
        beforeEnd: String? = null,

        // Activities ending after this timestamp, e.g. 2023-07-01T00:00:00.000Z
        @t_2("afterEnd")
        afterEnd: String? = null,

        // Activities scheduled before this timestamp, e.g. 2023-07-01T00:00:00.000Z
        @t_2("beforeScheduled")
        beforeScheduled: String? = null,

        // Activities scheduled after this timestamp, e.g. 2023-07-01T00:00:00.000Z
        @t_2("afterScheduled")
        afterScheduled: String? = null,

        @t_2("sortBy")
        sortOrder: ContactSortField? = null,

        @t_2("sortAsc")
        sortAscending: Boolean? = null

    ): xy.t_2<x_2<CampaignActivitiesCollection>>


    /**
     * Obtain campaigns by their Ids
     */
    @e_2
    @f_2("v1/campaignapi/customer/campaigns/{campaignIds}")
    fun getCampaign(
        @s_2("campaignIds") campaignIds: ItemList
    ): xy.t_2<x_2<List<Campaign>>>


    /**
     * Adjusts the timestamps of the given campaigns; several Ids are joined with a comma
     */
    @e_2
    @p_2("v1/campaignapi/customer/campaigns/{campaignIds}/adjustTs")
    fun adjustCampaignTimestamps(
        @s_2("campaignIds") campaignIds: ItemList
    ): xy.t_2<x_2<Unit>>


    /**
     * Paginated search for campaigns, with optional filters
     */
    @e_2
    @f_2("v1/campaignapi/customer/campaigns/search")
    fun searchCampaigns(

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

    ): xy.t_2<x_2<CampaignsCollection>>


    /**
     * The empty companion lets extensions be declared on the interface name. searchCampaigns here
     * matches CampaignSearchApi in path and parameters, but it is not suspending and wraps its
     * result in xy.t_2. The campaign search takes its types as an IdList of CampaignType codes,
     * while the activity search takes an ItemList. getCampaign and adjustCampaignTimestamps place
     * the ItemList in the path, not the query.
     */
    companion object
}
