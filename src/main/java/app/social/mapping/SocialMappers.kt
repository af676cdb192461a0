/*
 * Converts social values between the gateway's types and the application's, with no shared state,
 * so the functions can be called in any order. toPostLink relies on toSocialLinkMetadata for each
 * metadata entry, and toCampaignPost on toSocialNetwork and toPostStatus for its enum fields;
 * networkToKey and toSocialNetwork map networks in opposite directions.
 */
package app.social.mapping

import com.melvevex.appgateway.social.metrics.PostMetrics
import com.melvevex.appgateway.social.posts.PostLink
import com.melvevex.appgateway.social.posts.ProfilePostsActivity
import com.melvevex.appgateway.social.posts.SocialLinkMetadata
import com.melvevex.appgateway.social.posts.SocialPostStatus
import com.melvevex.toolkit.model.SocialNetwork
import campaign.content.SocialPostDetails
import app.social.ActivityStatus
import app.social.ProfilePostActivity
import app.social.SocialLinkMetadata as SocialLinkMetadata2
import app.social.SocialPostLink
import social.Network
import java.util.Date

// Converters of values between the app gateway classes and the application classes
object SocialMappers {
/**
 * Passes arguments by position, so their order must follow PostLink's constructor; a null metadata
 * list stays null rather than becoming empty.
 */
fun toPostLink(link: SocialPostLink): PostLink {
    return PostLink(
        link.isPreview,
        link.linkId,
        link.linkMetadata?.map { toSocialLinkMetadata(it) },
        link.linkedActivityId,
        link.longUrl,
        link.shortUrl,
        link.url
    )
}

/**
 * The network is passed on as its name, so a missing network stays null; the other fields are
 * copied unchanged, again by position.
 */
fun toSocialLinkMetadata(block: SocialLinkMetadata2): SocialLinkMetadata {
    return SocialLinkMetadata(
        block.createdAt,
        block.description,
        block.image,
        block.linkId,
        block.linkMetaDataId,
        block.network?.name,
        block.title,
        block.updatedAt
    )
}

/**
 * The when has no else, so adding a SocialNetwork constant stops compilation until a branch is
 * written here.
 */
fun networkToKey(network: SocialNetwork): Network {
    return when (network) {
        SocialNetwork.FACEBOOK -> Network.facebook
        SocialNetwork.INSTAGRAM -> Network.instagram
        SocialNetwork.INSTAGRAM_NATIVE -> Network.instagramNative
        SocialNetwork.TWITTER -> Network.twitter
        SocialNetwork.LINKEDIN -> Network.linkedin
        // UNKNOWN has no named key, so a Network is built from that string.
        SocialNetwork.UNKNOWN -> Network("UNKNOWN")
    }
}

/**
 * The date comes from the caller, not from the metrics. The three fields metrics lack stay null.
 */
fun toMetricsEntity(metrics: PostMetrics, date: Date?): SocialPostDetails {
    // Each metric count is copied unchanged, with no default, and the campaign id comes from the
    // metrics.
    return SocialPostDetails(
        campaignId = metrics.campaignId,
        scheduledTime = date,
        clicks = metrics.clicks,
        comments  = metrics.comments,
        engagements = metrics.engagements,
        followers = metrics.followers,
        impressions  = metrics.impressions,
        platformType = null,
        networks = metrics.networks,
        reach = metrics.reach,
        reactions  = metrics.reactions,
        saves  = metrics.saves,
        shares  = metrics.shares,
        profilePostActivity = null,
        fallbackThumbnailUrl = null
    )
}

/**
 * Every gateway status has a same-named application status; like networkToKey, a new constant
 * needs its own branch before this compiles.
 */
fun toPostStatus(status: SocialPostStatus): ActivityStatus {
    return when (status) {
        SocialPostStatus.DRAFT -> ActivityStatus.DRAFT
        SocialPostStatus.STAGED -> ActivityStatus.STAGED
        SocialPostStatus.SCHEDULED -> ActivityStatus.SCHEDULED
        SocialPostStatus.EXECUTING -> ActivityStatus.EXECUTING
        SocialPostStatus.ACTIVE -> ActivityStatus.ACTIVE
        SocialPostStatus.PAUSED -> ActivityStatus.PAUSED
        SocialPostStatus.SUSPENDED -> ActivityStatus.SUSPENDED
        SocialPostStatus.REMOVED -> ActivityStatus.REMOVED
        SocialPostStatus.DONE -> ActivityStatus.DONE
        SocialPostStatus.ERROR -> ActivityStatus.ERROR
        SocialPostStatus.INITIALIZING -> ActivityStatus.INITIALIZING
        SocialPostStatus.PLACEHOLDER -> ActivityStatus.PLACEHOLDER
    }
}

/**
 * Throws NullPointerException when campaignActivityId is null. A missing profile name becomes an
 * empty string and a missing status becomes DRAFT, so an activity with status PAUSED maps to
 * PAUSED and one with no status to DRAFT.
 */
fun toCampaignPost(
    activity: ProfilePostsActivity,
    campaignId: String,
    postContentId: String,
): ProfilePostActivity {
    return ProfilePostActivity(
        campaignActivityId = activity.campaignActivityId!!,
        campaignId = campaignId,
        postContentId = postContentId,
        profileId = activity.profileId,
        profileName = activity.profileName.orEmpty(),
        network = toSocialNetwork(activity.network),
        networkPostId = activity.networkPostId,
        imageUrl = activity.imageUrl,
        campaignActivityStatus = activity.campaignActivityStatus?.let { toPostStatus(it) } ?: ActivityStatus.DRAFT,
        campaignActivityStatusDate = activity.statusDate,
        postUrl = activity.postUrl
    )
}

/**
 * Reverse of networkToKey; any key other than the five named ones reaches else and becomes UNKNOWN
 * instead of throwing.
 */
fun toSocialNetwork(name: Network): SocialNetwork {
    return when (name) {
        Network.facebook -> SocialNetwork.FACEBOOK
        Network.instagram -> SocialNetwork.INSTAGRAM
        Network.instagramNative -> SocialNetwork.INSTAGRAM_NATIVE
        Network.twitter -> SocialNetwork.TWITTER
        Network.linkedin -> SocialNetwork.LINKEDIN
        else -> SocialNetwork.UNKNOWN
    }
}
}
