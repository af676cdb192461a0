package app.social.editor

import app.social.isInstagram
import app.video3.SocialPostVideo
import com.melvevex.appgateway.social.posts.Post
import com.melvevex.social.model.ManagedSocialAccount
import com.melvevex.social.model.ManagedSocialProfile
import com.melvevex.toolkit.model.SocialNetwork
import mvi.MviViewModel
import social2.MediaFileInfo
import social2.isActive

class SocialPostViewModel() : MviViewModel() {
    companion object {
        /**
         * Lookup table for the editor's per-network limits. LinkedIn allows 1 image where the
         * others set 4, and Twitter's 280-character limit is the strictest here.
         */
        private val items = listOf(
            Platform(
                title = "Facebook",
                icon = "ic_social_facebook",
                type = SocialNetwork.FACEBOOK,
                maxImages = 4
            ),
            Platform(
                title = "Instagram",
                icon = "ic_social_instagram",
                type = SocialNetwork.INSTAGRAM,
                maxImages = 4,
                maxChars = 2000
            ),
            Platform(
                title = "Twitter",
                icon = "ic_social_twitter",
                type = SocialNetwork.TWITTER,
                maxImages = 4,
                maxChars = 280
            ),
            Platform(
                title = "LinkedIn",
                icon = "ic_social_linkedin",
                type = SocialNetwork.LINKEDIN,
                maxImages = 1,
                maxChars = 3000
            ),
            Platform(
                title = "Pinterest",
                icon = "ic_social_pinterest",
                type = SocialNetwork.PINTEREST,
                maxChars = 500
            )
        )

        /**
         * Fallback for networks missing from the table, so lookups always return a Platform.
         */
        fun getDefaultState() = Platform(title = "", icon = "", type = SocialNetwork.FACEBOOK)

        fun getItems() = items
    }

    data class State(
        val isBusy: Boolean,
        val firstDraft: Boolean,
        val refreshingProfiles: Boolean,
        val campaignId: String?,
        val copyFromCampaignId: String?,
        val isCopy: Boolean,
        val socialNetwork: SocialNetwork,
        val validate: Boolean,
        val validateCopy: Boolean,
        val textContent: String,
        val socialImages: List<String>,
        val socialVideo: SocialPostVideo?,
        val socialVideoInfo: MediaFileInfo?,
        val socialVideoUploadProgress: Int,
        val draftPost: Post?,
        val originalPost: Post?,
        val allManagedProfiles: Map<String, List<ManagedSocialProfile>>,
        val allNetworkProfilesMap: Map<String, List<ManagedSocialProfile>>,
        val allManagedAccounts: List<ManagedSocialAccount>,
        val reconnectingAccount: ManagedSocialAccount?,
        val profileIds: List<String>,
        val profilesQueried: Boolean,
        val sendPostSuccess: Boolean,
        val remainingVideoAllowance: Long?,
        val unlimitedVideoAllowance: Boolean
    ) {
        /**
         * Any Instagram variant selects accounts on every Instagram variant; other networks need
         * an exact match.
         */
        val accountsForNetwork: List<ManagedSocialAccount>
            get() = allManagedAccounts.filter {
                if (socialNetwork.isInstagram) {
                    it.socialNetwork.isInstagram
                } else {
                    it.socialNetwork == socialNetwork
                }
            }

        // Instagram variants share the Instagram definition; unmatched networks fall back to the default one.
        val networkDefinition: Platform
            get() = Companion.getItems().find { it.type == if (socialNetwork.isInstagram) SocialNetwork.INSTAGRAM else socialNetwork } ?: Companion.getDefaultState()

        /**
         * This compares with the raw network, so an Instagram variant keeps the Instagram entry in
         * this list.
         */
        val otherNetworks: List<Platform> get() = Companion.getItems().filter { it.type != socialNetwork }

        val imageLimitError: CreatePostAction?
            get() {
                // Fires only past the limit. On LinkedIn (max 1), one image passes and two fail.
                return if (socialImages.size > networkDefinition.maxImages) CreatePostAction.ImageLimitExceededError else null
            }

        val canAddMore: Boolean get() = canAddImage

        /**
         * Text that is only whitespace counts as empty, but one image or a video is enough
         * content.
         */
        val emptyTextError: CreatePostAction?
            get() {
                return if (textContent.isBlank() && socialImages.isEmpty() && socialVideo == null) CreatePostAction.NoContentError else null
            }

        val noNetworksError: CreatePostAction?
            get() {
                // Profile and account errors stay hidden until validation has been switched on.
                if (!validate) return null
                return if (profileIds.isEmpty()) CreatePostAction.NoProfilesSelectedError else null
            }

        val noProfilesError: CreatePostAction?
            get() {
                if (!validate) return null
                val accounts = accountsForNetwork
                return if (accounts.isEmpty()) CreatePostAction.NoAccountConnectedError else null
            }

        /**
         * Length counts UTF-16 chars. On Twitter, 280 passes and 281 fails.
         */
        val textLimitError: CreatePostAction?
            get() {
                return if (textContent.length > networkDefinition.maxChars) CreatePostAction.MaxTextContentError else null
            }

        /**
         * This matches only exact INSTAGRAM, not every variant that isInstagram accepts.
         */
        val instagramAccountError: CreatePostAction?
            get() {
                return if (socialNetwork == SocialNetwork.INSTAGRAM && socialImages.isEmpty() && socialVideo == null) CreatePostAction.NoImageSelectedError else null
            }

        /**
         * Strictly below the limit, so on LinkedIn adding stops once one image is attached.
         */
        val canAddImage: Boolean get() = socialImages.size < networkDefinition.maxImages

        fun findProfileError(): CreatePostAction? {
            if (!validate) return null
            val selectedProfilesNames = allManagedProfiles.values.flatten().filter {
                profileIds.contains(
                    it.profileId
                )
            }

            // Profiles on the same network account collapse to one networkUserId, so each account
            // is checked once.
            val accountIds = selectedProfilesNames.distinctBy { it.networkUserId }.map { it.networkUserId }

            val faultyProfiles = allManagedAccounts.filter { it.networkUserId in accountIds }.filter {
                it.isActive
            }

            return if (faultyProfiles.isNotEmpty()) CreatePostAction.AccountReconnectRequiredError else null
        }
    }

}
