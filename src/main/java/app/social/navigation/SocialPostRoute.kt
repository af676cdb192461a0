/*
 * Defines the destinations of the social post flow as one sealed, serializable hierarchy, so each
 * destination and its arguments can be encoded as a route. Screens that need no input are data
 * objects, and screens that need input are data classes whose fields are the arguments.
 */
package app.social.navigation

import com.melvevex.toolkit.model.SocialNetwork
import kotlinx.serialization.Serializable

/**
 * Type-safe routes for the social post creation flow.
 */
@Serializable
sealed class SocialPostRoute {
    @Serializable
    data object PlatformSelector : SocialPostRoute()

    /**
     * Every argument defaults to null, so a bare Editor() is a valid route.
     */
    @Serializable
    data class Editor(
        val socialNetwork: SocialNetwork? = null,
        val campaignId: String? = null,
        val copyCampaignId: String? = null
    ) : SocialPostRoute()

    /**
     * The post content travels as a plain String, not as an object.
     */
    @Serializable
    data class Preview(
        val campaignId: String? = null,
        val socialPostContentJson: String? = null
    ) : SocialPostRoute()

    @Serializable
    data object ReviewPost : SocialPostRoute()

    @Serializable
    data object PostSuccess : SocialPostRoute()

    @Serializable
    data object ConnectAccounts : SocialPostRoute()

    @Serializable
    data object SocialAccountsSettings : SocialPostRoute()

    /**
     * Only the Instagram listing flag has a default, so callers must always pass the user id,
     * network and preselection choice.
     */
    @Serializable
    data class ManageSocialAccountSettings(
        val networkUserId: String,
        val networkType: SocialNetwork,
        val preSelectAllProfiles: Boolean,
        val listInstagramProfilesForFBAccount: Boolean = false
    ) : SocialPostRoute()
}
