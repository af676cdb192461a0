package campaign

import io.reactivex.rxjava3.core.Single
import app.api2.ItemList
import com.melvevex.appgateway.campaigns.CampaignActivitiesCollection
import com.melvevex.appgateway.campaigns.CampaignsCollection
import kotlin.jvm.JvmSuppressWildcards
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Operations on the campaign API: campaign and activity searches, campaign lookup and timestamp adjustment.
 */
@JvmSuppressWildcards
interface CampaignActivitiesApi {

    /**
     * Paginated search for campaign activities with optional filters
     */
    @JvmSuppressWildcards
    @GET("v1/campaignapi/customer/activities/search")
    fun searchCampaignActivities(

        @Query("pageSize")
        pageSize: Int? = null,

        @Query("nextId")
        nextId: Int? = null,

        @Query("campaignIds", encoded = true)
        campaignIds: ItemList? = null,

        @Query("campaignActivityIds", encoded = true)
        activityIds: ItemList? = null,

        @Query("statuses", encoded = true)
        statuses: ItemList? = null,

        @Query("types", encoded = true)
        types: ItemList? = null,

        @Query("authoringSystems")
        authoringSystems: ItemList? = null,

        // Activities starting before this timestamp, e.g. 2023-07-01T00:00:00.000Z
        @Query("beforeStart")
        beforeStart: String? = null,

        // Activities starting after this timestamp, e.g. 2023-07-01T00:00:00.000Z
        @Query("afterStart")
        afterStart: String? = null,

        // Activities ending before this timestamp, e.g. 2023-07-01T00:00:00.000Z
        @Query("beforeEnd")
        beforeEnd: String? = null,

        // Activities ending after this timestamp, e.g. 2023-07-01T00:00:00.000Z
        @Query("afterEnd")
        afterEnd: String? = null,

        // Activities scheduled before this timestamp, e.g. 2023-07-01T00:00:00.000Z
        @Query("beforeScheduled")
        beforeScheduled: String? = null,

        // Activities scheduled after this timestamp, e.g. 2023-07-01T00:00:00.000Z
        @Query("afterScheduled")
        afterScheduled: String? = null,

        @Query("sortBy")
        sortOrder: ContactSortField? = null,

        @Query("sortAsc")
        sortAscending: Boolean? = null

    ): Single<Response<CampaignActivitiesCollection>>


    /**
     * Obtain campaigns by their Ids
     */
    @JvmSuppressWildcards
    @GET("v1/campaignapi/customer/campaigns/{campaignIds}")
    fun getCampaign(
        @Path("campaignIds") campaignIds: ItemList
    ): Single<Response<List<Campaign>>>


    /**
     * Adjusts the timestamps of the given campaigns; several Ids are joined with a comma
     */
    @JvmSuppressWildcards
    @PUT("v1/campaignapi/customer/campaigns/{campaignIds}/adjustTs")
    fun adjustCampaignTimestamps(
        @Path("campaignIds") campaignIds: ItemList
    ): Single<Response<Unit>>


    /**
     * Paginated search for campaigns, with optional filters
     */
    @JvmSuppressWildcards
    @GET("v1/campaignapi/customer/campaigns/search")
    fun searchCampaigns(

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

    ): Single<Response<CampaignsCollection>>


    /**
     * The empty companion lets extensions be declared on the interface name. searchCampaigns here
     * matches CampaignSearchApi in path and parameters, but it is not suspending and wraps its
     * result in Single. The campaign search takes its types as an IdList of CampaignType codes,
     * while the activity search takes an ItemList. getCampaign and adjustCampaignTimestamps place
     * the ItemList in the path, not the query.
     */
    companion object
}
