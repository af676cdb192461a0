package social

import com.melvevex.appgateway.social.connections.Connections
import com.melvevex.appgateway.social.metrics.PostMetrics
import com.melvevex.appgateway.social.networkprofiles.NetworkProfile
import com.melvevex.appgateway.social.posts.Post
import com.melvevex.appgateway.social.posts.create.CreatePost
import com.melvevex.appgateway.social.profiles.CreateProfile
import com.melvevex.appgateway.social.profiles.Profile
import com.melvevex.appgateway.social.video.UploadUrlObject

import app.api2.ItemList

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Connection endpoints sit under the v2 path segment; posts, profiles, metrics and the upload URL
 * do not.
 */
interface SocialApi {
    /**
     * Update post
     *
     * @param campaignId ID of target campaign
     * @param post The post to update.
     * @return [Response] of [Post]
     */
    @PUT("v1/socialreach/posts/{postCampaignId}")
    suspend fun updatePost(@Path("postCampaignId") campaignId: String, @Body post: Post): Response<Post>

    /**
     * Creates a post
     * @param post The post to be created
     * @return [Response] for the [Post]
     */
    @POST("v1/socialreach/posts")
    suspend fun createPost(@Body post: CreatePost): Response<Post>

    /**
     * Profiles
     * Get a list of profiles
     * @param include Value to include
     * @return [Response] of [Profile] Values
     */
    @GET("v1/socialreach/profiles")
    suspend fun getProfiles(@Query("include") include: String?): Response<List<Profile>>

    /**
     * Returns the network profiles of a connection
     * @param network The desired network
     * @param networkUserId The network user ID
     * @return [Response] of [List] of [NetworkProfile]
     */
    @GET("v1/socialreach/v2/connections/{network}/{networkUserId}/profiles")
    suspend fun getNetworkProfiles(
        @Path("network") network: String,
        @Path("networkUserId") networkUserId: String
    ): Response<List<NetworkProfile>>

    /**
     * Deletes the provided connection
     * @param network The desired network
     * @param networkUserId The user ID
     * @param hardDelete Whether to request a hard delete
     * @return [Response] of [Void]
     */
    @DELETE("v1/socialreach/v2/connections/{network}/{networkUserId}")
    suspend fun deleteConnection(
        @Path("network") network: String,
        @Path("networkUserId") networkUserId: String,
        @Query("hardDelete") hardDelete: Boolean = false
    ): Response<Void>

    /**
     * Post
     * Get a post given a post ID
     *
     * @param campaignId ID of target campaign
     * @return [Response]
     */
    @GET("v1/socialreach/posts/{postCampaignId}")
    suspend fun getPost(@Path("postCampaignId") campaignId: String): Response<Post>

    /**
     * Creates a profile
     * @param profile The profile to be created
     * @return [Response] for the [Profile]
     */
    @POST("v1/socialreach/profiles")
    suspend fun createProfile(@Body profile: CreateProfile): Response<Profile>

    /**
     * Connections
     * Get a list of network connections
     *
     * @return [Response] of [Connections]
     */
    @GET("v1/socialreach/v2/connections")
    suspend fun getConnections(): Response<Connections>

    /**
     * Upload Url
     *
     * @return [Response] of [UploadUrlObject]
     */
    @GET("v1/socialreach/uploadurl")
    suspend fun getUploadUrl(): Response<UploadUrlObject>

    /**
     * Metrics
     * Get metrics for posts
     *
     * @param types Types to return
     * @param campaignIds List of campaign ids
     * @return [Response]
     */
    @GET("v1/socialreach/campaignmetrics")
    suspend fun getCampaignMetrics(
        @Query("types") types: List<String> = listOf("reach", "impressions", "engagements"),
        @Query("campaign_ids") campaignIds: ItemList
    ): Response<List<PostMetrics>>

    /**
     * Updates a profile
     * Updates the profile given the profile ID
     *
     * @param profileId The profile Id to update profile associated with
     * @param profile The updated profile
     * @return [Response] of [Profile]
     */
    @PUT("v1/socialreach/profiles/{profileId}")
    suspend fun updateProfile(@Path("profileId") profileId: String, @Body profile: Profile): Response<Profile>

    /**
     * Deletes post campaign
     *
     * @param campaignId target campaign Id to delete
     * @return [Response] of [Void]
     */
    @DELETE("v1/socialreach/posts/{postCampaignId}")
    suspend fun deletePost(@Path("postCampaignId") campaignId: String): Response<Void>
}
