/*
 * Builds a social post's details in one of two ways, chosen by campaign status. If the campaign is
 * not done, the post alone becomes a SocialPostDetails. If it is done, the post metrics are
 * fetched too, and the mapped metrics entity is returned with post-derived fields added. Both
 * paths derive the network list, platform type and a fallback thumbnail from the post's profile
 * posts in the same way.
 */
package app.social3

import app.api2.ApiError
import app.api2.ItemList
import app.social.parseNetwork
import app.social.mapping.SocialMappers
import campaign.CampaignStatus
import campaign.content.SocialPostDetails
import social.Network
import social.SocialApi

class PostDetailsRepository(
    private val socialReachService: SocialApi
): GetSocialPostDetails {

    /**
     * Failures come back as Result.failure rather than being thrown. Non-2xx responses and missing
     * bodies become ApiError.GeneralError, and exceptions from the calls or mappers are caught at
     * the end.
     */
    override suspend fun search(postId: String, terminal: CampaignStatus): Result<SocialPostDetails> {
        return try {
            if (!terminal.isDone()) {
                val postResponse = socialReachService.getPost(postId)

                if (!postResponse.isSuccessful) {
                    return Result.failure(
                        ApiError.GeneralError(
                            code = postResponse.code()
                        )
                    )
                }

                val post = postResponse.body() ?: return Result.failure(
                    ApiError.GeneralError()
                )

                // Collects the network of every profile across all profile posts, in order. For
                // example, profile posts with profiles [A, B] and [C] give [A, B, C].
                val networks = post.profilePosts.flatMap { it.profiles.map { profile -> profile.network } }

                // The platform comes from the first network when there is one. Otherwise the
                // draft_platform_type campaign property is parsed, and the platform stays null if
                // that property is absent too.
                val socialNetwork = networks.firstOrNull()?.let {
                    SocialMappers.toSocialNetwork(it)
                } ?: post.campaignProperties?.get("draft_platform_type")?.let {
                    it.parseNetwork()
                }

                // Only the first profile post is used. Its first video's first source thumbnail
                // comes first, then its first image URL, then its first link's first metadata
                // image. A non-empty list whose nested fields are null still wins and yields null,
                // without trying the next kind.
                val fallbackThumbnail = post.profilePosts.firstOrNull()?.run {
                    when {
                        videos.isNullOrEmpty().not() ->
                            videos?.firstOrNull()?.videoSources?.firstOrNull()?.thumbnailUrl
                        images.isNullOrEmpty().not() ->
                            images?.firstOrNull()?.url
                        links.isNullOrEmpty().not() ->
                            links?.firstOrNull()?.linkMetadata?.firstOrNull()?.image
                        else -> null
                    }
                }
                Result.success(
                    SocialPostDetails(
                        campaignId = post.campaignId,
                        scheduledTime = post.scheduledTime,
                        platformType = socialNetwork?.networkName,
                        networks = networks,
                        fallbackThumbnailUrl = fallbackThumbnail
                    )
                )
            } else {
                val postDetailsResponse = socialReachService.getPost(postId)
                // Both requests complete before either status is checked, so the metrics call is
                // made even when the post request fails.
                val postMetricsResponse = socialReachService.getCampaignMetrics(
                    campaignIds = ItemList(postId)
                )

                if (!postDetailsResponse.isSuccessful) {
                    return Result.failure(
                        ApiError.GeneralError(
                            code = postDetailsResponse.code()
                        )
                    )
                }

                if (!postMetricsResponse.isSuccessful) {
                    return Result.failure(
                        ApiError.GeneralError(
                            code = postMetricsResponse.code()
                        )
                    )
                }

                val post = postDetailsResponse.body() ?: return Result.failure(ApiError.GeneralError())
                val postMetricsResponseBody = postMetricsResponse.body()
                // Only the first metrics entry is used, and a null or empty list is returned as a
                // failure.
                val postMetrics = postMetricsResponseBody?.firstOrNull() ?: return Result.failure(
                    ApiError.GeneralError()
                )
                val networks = post.profilePosts.flatMap { it.profiles.map { profile -> profile.network } }
                val fallbackThumbnail = post.profilePosts.firstOrNull()?.run {
                    when {
                        videos.isNullOrEmpty().not() ->
                            videos?.firstOrNull()?.videoSources?.firstOrNull()?.thumbnailUrl
                        images.isNullOrEmpty().not() ->
                            images?.firstOrNull()?.url
                        links.isNullOrEmpty().not() ->
                            links?.firstOrNull()?.linkMetadata?.firstOrNull()?.image
                        else -> null
                    }
                }
                // Makes one campaign post per profile in each profile post, tagged with the post's
                // campaign ID and that profile post's content ID.
                val campaignPosts = post.profilePosts.flatMap { profilePost ->
                    profilePost.profiles.map { profile ->
                        SocialMappers.toCampaignPost(profile, post.campaignId, profilePost.postContentId)
                    }
                }
                val socialNetwork = networks.firstOrNull()?.let {
                    SocialMappers.toSocialNetwork(it)
                } ?: post.campaignProperties?.get("draft_platform_type")?.let {
                    it.parseNetwork()
                }
                // The mapper builds the entity from the metrics and the scheduled time. The copy
                // then replaces platform type, networks, activity and thumbnail with the values
                // derived from the post.
                val result = SocialMappers.toMetricsEntity(
                    postMetrics,
                    post.scheduledTime
                ).copy(
                    platformType = socialNetwork?.name,
                    networks = networks,
                    profilePostActivity = campaignPosts,
                    fallbackThumbnailUrl = fallbackThumbnail
                )
                Result.success(result)
            }
        } catch (e: Exception) {
            // Any exception from the network calls or the mapping ends here as a failed Result.
            Result.failure(e)
        }
    }
}
