package app.social.editor

import analytics.CompositeAnalytics
import app.config.CompositeConfigSource
import app.error.ErrorMapper
import app.drasarel.DrasaRelService
import app.library.LibraryUseCases
import app.mvi.MviViewModel
import app.provider.Preference
import app.social.mapping.toSocialPostsNetwork
import app.social.ui.R
import app.social3.SocialPostUseCases
import app.social3.SocialProfileUseCases
import app.social3.SocialVideoUseCases
import app.video3.SocialPostVideo
import app.video3.SocialVideoHelper
import app.video3.UploadState
import com.melvevex.appgateway.social.posts.Post
import com.melvevex.appgateway.social.posts.PostImage
import com.melvevex.appgateway.social.posts.PostVideo
import com.melvevex.appgateway.social.posts.ProfilePostsActivity
import com.melvevex.appgateway.social.posts.SocialPostStatus
import com.melvevex.appgateway.social.posts.VideoSource
import com.melvevex.appgateway.social.posts.create.CreatePost
import com.melvevex.appgateway.social.posts.create.CreateProfilePost
import com.melvevex.social.model.ManagedSocialAccount
import com.melvevex.social.model.ManagedSocialProfile
import com.melvevex.toolkit.model.SocialNetwork
import social2.MediaFileInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex

class SocialPostViewModel(
    private val analytics: CompositeAnalytics,
    private val configSource: CompositeConfigSource,
    private val drasaRelService: DrasaRelService,
    private val libraryUseCases: LibraryUseCases,
    private val preference: Preference,
    private val socialPostUseCases: SocialPostUseCases,
    private val socialProfileUseCases: SocialProfileUseCases,
    private val socialVideoUseCases: SocialVideoUseCases,
    private val errorMapper: ErrorMapper,
    private val dispatcher: CoroutineDispatcher,
    private val draftSaveDelay: Long,
    private val socialVideoHelper: SocialVideoHelper,
    private val timeSource: () -> Long,
) : MviViewModel<SocialPostViewModel.PostUiEvent, SocialPostViewModel.CreatePostAction>() {

    companion object {
        fun platforms(): List<Platform> = getItems()

        fun defaultPlatform(): Platform = getDefaultState()
    }

    private var job: Job? = null
    private val validator = Mutex()
    private var lastSavedAt = 0L
    private val deadline = 0L

    /**
     * code is a string resource id for the user-facing message.
     */
    sealed class CreatePostAction(val code: Int) {
        data object MaxTextContentError : CreatePostAction(R.string.social_composer_error_character_limit)
        data object NoContentError : CreatePostAction(R.string.social_composer_error_content_required)
        data object ImageLimitExceededError : CreatePostAction(R.string.social_composer_image_limit_reached)
        data object NoAccountConnectedError : CreatePostAction(R.string.social_composer_no_account_error)
        data object AccountReconnectRequiredError : CreatePostAction(R.string.social_composer_account_reconnect_required_error)
        data object NoImageSelectedError : CreatePostAction(R.string.social_composer_error_empty_crop)
        data object NoProfilesSelectedError : CreatePostAction(R.string.social_composer_error_no_profile)
        data object SocialVideoAllowanceError : CreatePostAction(R.string.social_composer_error_video_insufficient_allowance)

        companion object {
            /**
             * Networks without a specific message fall back to the same generic text used for
             * Facebook.
             */
            fun getErrorCodeFor(socialNetwork: SocialNetwork): Int = when (socialNetwork) {
                SocialNetwork.FACEBOOK -> R.string.social_composer_error_no_profile
                SocialNetwork.LINKEDIN -> R.string.social_composer_error_no_profile_linkedin
                SocialNetwork.INSTAGRAM -> R.string.social_composer_error_no_profile_instagram
                else -> R.string.social_composer_error_no_profile
            }
        }
    }

    data class EditorState(
        val isBusy: Boolean = false,
        val firstDraft: Boolean = true,
        val allowRepost: Boolean = false,
        val campaignId: String? = null,
        val copyFromCampaignId: String? = null,
        val isCopy: Boolean = false,
        val network: SocialNetwork,
        val validate: Boolean = false,
        val edited: Boolean = false,
        val textContent: String = "",
        val socialImages: List<SocialPostImage> = emptyList(),
        val socialVideo: SocialPostVideo? = null,
        val mediaAttachment: MediaFileInfo? = null,
        val imageCount: Int = 0,
        val draftPost: Post? = null,
        val originalPost: Post? = null,
        val allManagedProfiles: Map<String, List<ManagedSocialProfile>> = emptyMap(),
        val allNetworkProfilesMap: Map<String, List<ManagedSocialProfile>> = emptyMap(),
        val allManagedAccounts: List<ManagedSocialAccount> = emptyList(),
        val account: ManagedSocialAccount? = null,
        val profileIds: List<String> = emptyList(),
        val profilesQueried: Boolean = false,
        val prepared: Boolean = false,
        val remainingVideoAllowance: Long? = null,
        val allowPastSchedule: Boolean = false,
    ) {
        /**
         * Goes negative when more images are attached than the network allows. For example, a max
         * of 4 with 2 images leaves 2.
         */
        val remainingSlots: Int get() = networkDefinition.maxImages - socialImages.size
        /**
         * Stays null until validate is set, so the error only appears after a validation attempt.
         */
        val validationError: CreatePostAction.SocialVideoAllowanceError? get() = if (validate && !isScheduleValid) CreatePostAction.SocialVideoAllowanceError else null
        /**
         * A null allowance counts as zero, so scheduling is invalid unless past schedules are
         * allowed.
         */
        private val isScheduleValid: Boolean get() = allowPastSchedule || (remainingVideoAllowance ?: 0L) > 0L

        val matchingAccounts: List<ManagedSocialAccount>
            get() {
                // Profiles are matched across every entry of allManagedProfiles and then reduced
                // to one per networkUserId. The result keeps the order of allManagedAccounts.
                val matchingProfiles = allManagedProfiles.values.flatten().filter { it.profileId in profileIds }
                val uniqueProfiles = matchingProfiles.distinctBy { it.networkUserId }
                val matchingAccountIds = uniqueProfiles.map { it.networkUserId }
                return allManagedAccounts.filter { it.networkUserId in matchingAccountIds }
            }

        /**
         * Accounts with no network or analytical name are dropped. The set collapses repeated
         * networks.
         */
        val analyticalNames: Set<String> get() = matchingAccounts.mapNotNull { it.socialNetwork?.analyticalName }.toSet()

        val hasChanges: Boolean
            get() {
                // Any difference between the draft and the original post counts as a change before
                // the editor fields are compared.
                if (this.draftPost != this.originalPost) return true
                if (!campaignId.isNullOrBlank()) {
                    // For an existing campaign, edits are measured against the loaded draft, not
                    // against originalPost.
                    val originalPost = this.draftPost
                    if (originalPost != null) {
                        // Throws NoSuchElementException if the draft has no profile posts. Only
                        // the first profile post is compared, since every created post carries
                        // exactly one.
                        val profilePost = originalPost.profilePosts.first()
                        val originalImageUrls = profilePost.images.orEmpty().map { it.url }
                        val originalVideoId = profilePost.videos?.firstOrNull()?.videoObjectId
                        // Images count as changed if the counts differ or any current URL is
                        // missing from the draft. Same-size reordering is not a change.
                        return profilePost.text != this.textContent || originalImageUrls.size != this.socialImages.size || this.socialVideo?.videoObjectId != originalVideoId || !originalImageUrls.containsAll(this.socialImages.map { it.url })
                    }
                    // An existing campaign whose draft has not loaded yet reports no changes.
                    return false
                } else {
                    // For a new post, any text, image or video counts as a change.
                    return this.textContent.isNotEmpty() || this.socialImages.isNotEmpty() || this.socialVideo != null
                }
            }

        val isVideoUploading: Boolean get() = socialVideo?.uploadState == UploadState.UPLOADING

        fun toCreatePost(status: SocialPostStatus, fromVideoSource: Boolean = false): CreatePost {
            // Only remote images are sent. Local images without an uploaded URL are silently left
            // out.
            val postImages = socialImages.mapNotNull { if (it.isRemoteImage) PostImage(null, it.url) else null }
            // From a video source, only a fully uploaded video is sent, with its URL and
            // thumbnail. Otherwise the list is null.
            val postVideos = if (fromVideoSource) {
                socialVideo?.takeIf { it.uploadState == UploadState.UPLOADED }?.let { resolvedVideo ->
                    listOf(PostVideo(null, resolvedVideo.videoObjectId, resolvedVideo.fileName, resolvedVideo.fileSize, resolvedVideo.durationSeconds?.toDouble(), 0L, listOf(VideoSource(null, resolvedVideo.videoSourceType.name.lowercase(), null, null, resolvedVideo.videoUrl, resolvedVideo.thumbnailUrl))))
                }
            } else {
                // Any attached video is sent regardless of upload state, as an "s3" source without
                // URL or thumbnail.
                socialVideo?.let { resolvedVideo ->
                    listOf(PostVideo(null, resolvedVideo.videoObjectId, resolvedVideo.fileName, resolvedVideo.fileSize, resolvedVideo.durationSeconds?.toDouble(), 0L, listOf(VideoSource(null, "S3".lowercase(), null, null, null, null))))
                }
            }
            // Order follows the map iteration, not the order of profileIds.
            val selectedProfiles = allManagedProfiles.flatMap { it.value }.filter { it.profileId in profileIds }
            val profilePosts = listOf(CreateProfilePost(images = postImages, links = emptyList(), profiles = selectedProfiles.map { ProfilePostsActivity(profileId = it.profileId, profileName = it.name, imageUrl = it.imageUrl, accountUserName = it.accountUserName, network = it.network.toSocialPostsNetwork()) }, text = textContent, videos = postVideos))
            // Records the editor's network name, independent of which profiles are selected.
            val campaignProperties = mapOf("draft_platform_type" to network.name)
            return CreatePost(profilePosts = profilePosts, campaignProperties = campaignProperties, status = status)
        }
    }

}
