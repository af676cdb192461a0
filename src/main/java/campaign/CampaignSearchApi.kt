package campaign

import app.api2.ItemList
import com.melvevex.appgateway.campaigns.CampaignsCollection
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Campaign search endpoint of the campaign API, as a suspending call.
 */
interface CampaignSearchApi {

    /**
     * Paginated search for campaigns, with optional filters
     */
    @GET("v1/campaignapi/customer/campaigns/search")
    suspend fun searchCampaigns(

        @Query("pageSize")
        pageSize: Int? = null,

        @Query("nextId")
        nextId: Int? = null,

        @Query("name")
        name: String? = null,

        @Query("idsOnly")
        idsOnly: Boolean? = null,

        @Query("campaignIds", encoded = true)
        campaignIds: ItemList? = null,

        @Query("statuses", encoded = true)
        statuses: ItemList? = null,

        @Query("types", encoded = true)
        types: IdList? = null,

        // Campaigns after this timestamp, e.g. '2023-07-01T00:00:00.000Z'
        @Query("afterTs")
        afterTs: String? = null,

        // Campaigns before this timestamp, e.g. '2023-07-01T00:00:00.000Z'
        @Query("beforeTs")
        beforeTs: String? = null,

        @Query("sortBy")
        sortOrder: ContactSortField? = null,

        @Query("sortAsc")
        sortAscending: Boolean? = null

    ): Response<CampaignsCollection>


    /**
     * The empty companion lets extensions be declared on the interface name. The path and
     * parameters match searchCampaigns in CampaignActivitiesApi, so the two must be changed
     * together.
     */
    companion object
}
