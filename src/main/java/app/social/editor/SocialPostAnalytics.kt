/*
 * Builds analytics property maps from post models and finds the social network a post belongs to.
 * Counts are sent as strings. The platform value is a set of analytical names, so several profiles
 * on one network give one entry.
 */
package app.social.editor

import social.Network
import app.social.mapping.SocialMappers
import com.melvevex.appgateway.social.posts.Post
import com.melvevex.appgateway.social.posts.ProfilePost
import com.melvevex.appgateway.social.posts.create.CreateProfilePost
import com.melvevex.toolkit.model.SocialNetwork

internal fun ProfilePost.getProfilePostProperties(): Map<String, Any> {
    val imagesCount = images?.size ?: 0
    val charsCount = text?.length ?: 0
    val profilesCount = profiles.size
    // Only distinct, non-null user names are counted; for example, profiles named a, a and one
    // without a name give accounts_count 1 and profiles_count 3.
    val accountsCount = profiles.mapNotNull { it.accountUserName }.distinct().size
    val linksCount = links?.size ?: 0
    val videosCount = videos?.size ?: 0
    val platforms = profiles.map { SocialMappers.toSocialNetwork(it.network).analyticalName }
    return mapOf(
        "legacyUI" to false,
        "platform" to platforms.toSet(),
        "images_count" to imagesCount.toString(),
        "chars_count" to charsCount.toString(),
        "profiles_count" to profilesCount.toString(),
        "accounts_count" to accountsCount.toString(),
        "links_count" to linksCount.toString(),
        "videos_count" to videosCount.toString(),
    )
}

/**
 * Has the same properties as the profile-post version except videos_count.
 */
fun CreateProfilePost.getCreatePostProperties(): Map<String, Any> {
    val imagesCount = images?.size ?: 0
    val charsCount = text?.length ?: 0
    val profilesCount = profiles.size
    val accountsCount = profiles.mapNotNull { it.accountUserName }.distinct().size
    val linksCount = links?.size ?: 0
    val platforms = profiles.map { SocialMappers.toSocialNetwork(it.network).analyticalName }
    return mapOf(
        "legacyUI" to false,
        "platform" to platforms.toSet(),
        "images_count" to imagesCount.toString(),
        "chars_count" to charsCount.toString(),
        "profiles_count" to profilesCount.toString(),
        "accounts_count" to accountsCount.toString(),
        "links_count" to linksCount.toString(),
    )
}

/**
 * Uses the network of the first profile of the first profile post and falls back to the
 * draft_platform_type metadata entry; it returns null when neither is present.
 */
internal fun Post.getSocialNetworkOf(): SocialNetwork? {
    val postMetadata = campaignProperties
    val activity = profilePosts.firstOrNull()?.profiles?.firstOrNull()
    val name = if (activity == null) {
        if (postMetadata == null) {
            return null
        }
        // Drafts without activities carry their platform in the metadata.
        val draftPlatform = postMetadata["draft_platform_type"] ?: return null
        Network(draftPlatform)
    } else {
        activity.network
    }
    // Both Instagram network values collapse to INSTAGRAM here, and every other network is mapped
    // by SocialMappers.
    return if (name == Network.instagram || name == Network.instagramNative) {
        SocialNetwork.INSTAGRAM
    } else {
        SocialMappers.toSocialNetwork(name)
    }
}
