package app.social.editor

import android.net.Uri
import analytics.CompositeAnalytics
import app.social3.SocialPostCoordinator
import app.util2.AppLog
import app.video3.SocialVideoHelper
import app.video3.buildAnalyticsProperties
import com.melvevex.appgateway.social.posts.create.CreatePost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import social2.MediaFileInfo

class SocialPostViewModel(
    private val socialPostRepo: SocialPostRepo,
    private val postVerificationUseCase: PostVerificationUseCase,
    private val accountInfoRepo: AppInfoRepo,
    private val coordinator: SocialPostCoordinator,
    private val videoRepo: VideoRepo,
    private val videoValidator: SocialVideoHelper,
    private val emailRepo: EmailRepo,
    private val scheduleCalculationUseCase: ScheduleCalculationUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val fileTypeResolver: FileTypeResolver,
    private val applicationScope: CoroutineScope,
    initialState: SocialPostState,
    private val onClosePost: () -> Unit,
    private val analytics: CompositeAnalytics
) : MviViewModel<PostUiState, PostUiEvent, PostUiEffect>() {

    companion object {
        val supportedPlatforms = listOf(
            Platform(
                network = Network.FACEBOOK,
                name = "Facebook",
                logoRes = R.drawable.social_ic_fb_icon_vector,
                analyticalNames = AnalyticalAttributeValue.Platform.FACEBOOK
            ),
            Platform(
                network = Network.INSTAGRAM,
                name = "Instagram",
                logoRes = R.drawable.social_ic_ig_icon_vector,
                analyticalNames = AnalyticalAttributeValue.Platform.INSTAGRAM
            )
        )
        /**
         * The first entry in supportedPlatforms is the default network, so reordering the list
         * changes the default.
         */
        val defaultNetwork = supportedPlatforms.first()
    }

    private var updateSocialPostJob: Job? = null



    // ============ Event Handling ============
    private suspend fun sendPost(
        createPost: CreatePost
    ) {
        // Every path below, including a thrown exception, sets isLoading back to false.
        setState { copy(isLoading = true) }

        try {
            val result = coordinator.createSocialPost.execute(createPost)

            if (result.isSuccess) {
                val postResult = result.getOrNull()
                // Analytics properties come from the first profile post only. With no profile
                // posts, a fallback map carrying the current state's analyticalNames is used.
                val properties: Map<String, Any> = createPost.profilePosts.firstOrNull()?.let { profilePost ->
                    SocialPostAnalytics.getCreatePostProperties(profilePost)
                } ?: mapOf("legacyUI" to false, "platform" to state.value.analyticalNames)

                analytics.trackEventWithProperties("E:Social Post Success", properties)
                dispatch(PostUiEvent.SendPostSuccess)

                setState {
                    copy(
                        isLoading = false,
                        postId = postResult?.campaignId,
                        socialSuccessSnackBar = true
                    )
                }
            } else {
                // A failed result and a thrown exception are tracked separately. The default
                // reason is "bad request" here and "internet error" in the catch block.
                val exception = result.exceptionOrNull()
                val errorMessage = exception?.message ?: "bad request"

                analytics.trackEventWithProperties(
                    "E:Social Post Failure",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to state.value.analyticalNames,
                        "reason" to errorMessage
                    )
                )

                dispatch(PostUiEvent.SendPostFailure(R.string.app_gw_post_error))
                setState { copy(isLoading = false) }
            }

        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Failed to send post")

            analytics.trackEventWithProperties(
                "E:Social Post Failure",
                mapOf(
                    "legacyUI" to false,
                    "platform" to state.value.analyticalNames,
                    "reason" to (e.message ?: "internet error")
                )
            )

            // A thrown exception is reported with both the internet-check message and the general
            // post error.
            dispatch(
                PostUiEvent.SendPostFailure(
                    R.string.app_gw_please_check_your_internet,
                    R.string.app_gw_post_error
                )
            )

            setState { copy(isLoading = false) }
        }
    }

    private suspend fun validateVideo(): Boolean {

        var mediaInfo: MediaFileInfo? = null
        // Only the first matching error is shown, in this order: Instagram account, empty text,
        // text length, image limit.
        when {
            state.value.instagramAccountError != null -> {
                dispatch(
                    PostUiEvent.ShowInstagramNoContentError(
                        R.string.social_err_instagram_content_title,
                        R.string.social_err_instagram_account_message
                    )
                )
                return false
            }

            state.value.emptyTextError != null -> {
                dispatch(
                    PostUiEvent.ShowNoContentError(
                        R.string.social_err_no_content_title,
                        R.string.social_err_no_content_message
                    )
                )
                return false
            }

            state.value.textLimitError != null -> {
                dispatch(
                    PostUiEvent.ShowTextContentMaxError(
                        R.string.social_err_text_length_title,
                        R.string.social_err_text_length_message
                    )
                )
                return false
            }

            state.value.imageLimitError != null -> {
                dispatch(
                    PostUiEvent.ShowImageLimitExceededError(
                        R.string.social_err_image_length_title,
                        R.string.social_err_image_length_message
                    )
                )
                return false
            }
        }

        // The flag is set only on a copy, so the stored state is unchanged. Its videoPostError is
        // read as it would be with video-post validation on. This check runs only when a video is
        // attached.
        if (state.value.videoUpload != null && state.value.copy(validateVideoPost = true).videoPostError != null) {
            dispatch(
                PostUiEvent.ShowVideoPostAllowanceError(
                    R.string.social_err_video_post_allowance_title,
                    state.value.scheduledTime
                )
            )
            return false
        }

        state.value.videoUpload?.let { videoUpload ->

            val filename = videoUpload.fileName
            val fileSize = videoUpload.fileSize
            // An existing media attachment takes priority over reading info from the video file.
            mediaInfo = state.value.mediaAttachment

            // No attached media info yet: read it from the video's url
            if (mediaInfo == null) {

                // The local URL is preferred over the remote one. If both are null, mediaInfo
                // stays null and null is passed to the validator.
                val videoUrl = state.value.videoUpload!!.localVideoUrl
                    ?: state.value.videoUpload!!.videoUrl
                mediaInfo = videoUrl?.let {
                    // The upload's own file name and size replace whatever the loaded info
                    // reports.
                    loadLocalVideoInfo(Uri.parse(it))?.copy(
                        fileName = filename,
                        fileSize = fileSize
                    )
                }
            }

            val validationError = videoValidator.validateVideoForNetwork(mediaInfo, state.value.network)

            validationError?.let { error ->
                error.toString()
                analytics.trackEventWithProperties(
                    "E:Video Validation", buildAnalyticsProperties(videoValidator, mediaInfo,
                        state.value.network, error)
                )

                dispatch(
                    PostUiEvent.SocialVideoContentError(error.messageId, error.titleId)
                )

                return false
            }

        }

        // Also reached when no video is attached and none of the text or image errors apply.
        return true
    }
}
