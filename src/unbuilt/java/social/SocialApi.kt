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

import u80.x_2

import z80.a_2
import z80.b_2
import z80.f_2
import z80.o_2
import z80.p_2
import z80.s_2
import z80.t_2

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
     * @return [x_2] of [Post]
     */
    @p_2("v1/socialreach/posts/{postCampaignId}")
    suspend fun updatePost(@s_2("postCampaignId") campaignId: String, @a_2 post: Post): x_2<Post>

    /**
     * Creates a post
     * @param post The post to be created
     * @return [x_2] for the [Post]
     */
    @o_2("v1/socialreach/posts")
    suspend fun createPost(@a_2 post: CreatePost): x_2<Post>

    /**
     * Profiles
     * Get a list of profiles
     * @param include Value to include
     * @return [x_2] of [Profile] Values
     */
    @f_2("v1/socialreach/profiles")
    suspend fun getProfiles(@t_2("include") include: String): x_2<List<Profile>>

    /**
     * Returns the network profiles of a connection
     * @param network The desired network
     * @param networkUserId The network user ID
     * @return [x_2] of [List] of [NetworkProfile]
     */
    @f_2("v1/socialreach/v2/connections/{network}/{networkUserId}/profiles")
    suspend fun getNetworkProfiles(
        @s_2("network") network: String,
        @s_2("networkUserId") networkUserId: String
    ): x_2<List<NetworkProfile>>

    /**
     * Deletes the provided connection
     * @param network The desired network
     * @param networkUserId The user ID
     * @param hardDelete Whether to request a hard delete
     * @return [x_2] of [Void]
     */
    @b_2("v1/socialreach/v2/connections/{network}/{networkUserId}")
    suspend fun deleteConnection(
        @s_2("network") network: String,
        @s_2("networkUserId") networkUserId: String,
        @t_2("hardDelete") hardDelete: Boolean = false
    ): x_2<Void>

    /**
     * Post
     * Get a post given a post ID
     *
     * @param campaignId ID of target campaign
     * @return [x_2]
     */
    @f_2("v1/socialreach/posts/{postCampaignId}")
    suspend fun getPost(@s_2("postCampaignId") campaignId: String): x_2<Post>

    /**
     * Creates a profile
     * @param profile The profile to be created
     * @return [x_2] for the [Profile]
     */
    @o_2("v1/socialreach/profiles")
    suspend fun createProfile(@a_2 profile: CreateProfile): x_2<Profile>

    /**
     * Connections
     * Get a list of network connections
     *
     * @return [x_2] of [Connections]
     */
    @f_2("v1/socialreach/v2/connections")
    suspend fun getConnections(): x_2<Connections>

    /**
     * Upload Url
     *
     * @return [x_2] of [UploadUrlObject]
     */
    @f_2("v1/socialreach/uploadurl")
    suspend fun getUploadUrl(): x_2<UploadUrlObject>

    /**
     * Metrics
     * Get metrics for posts
     *
     * @param types Types to return
     * @param campaignIds List of campaign ids
     * @return [x_2]
     */
    @f_2("v1/socialreach/campaignmetrics")
    suspend fun getCampaignMetrics(
        @t_2("types") types: List<String> = listOf("reach", "impressions", "engagements"),
        @t_2("campaign_ids") campaignIds: ItemList
    ): x_2<List<PostMetrics>>

    /**
     * Updates a profile
     * Updates the profile given the profile ID
     *
     * @param profileId The profile Id to update profile associated with
     * @param profile The updated profile
     * @return [x_2] of [Profile]
     */
    @p_2("v1/socialreach/profiles/{profileId}")
    suspend fun updateProfile(@s_2("profileId") profileId: String, @a_2 profile: Profile): x_2<Profile>

    /**
     * Deletes post campaign
     *
     * @param campaignId target campaign Id to delete
     * @return [x_2] of [Void]
     */
    @b_2("v1/socialreach/posts/{postCampaignId}")
    suspend fun deletePost(@s_2("postCampaignId") campaignId: String): x_2<Void>
}
