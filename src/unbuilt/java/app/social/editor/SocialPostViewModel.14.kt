package app.social.editor

import android.net.Uri
import androidx.lifecycle.viewModelScope
import analytics.CompositeAnalytics
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService
import app.util2.AppLog
import app.media.MediaRepository
import app.mvi.MviViewModel
import app.network.NetworkRepository
import app.social.ui.R
import app.social.ui.getUpperCaseNetworkName
import app.social3.SocialPostUseCases
import app.social3.SocialVideoUseCases
import app.video3.SocialVideoHelper
import app.video3.VideoError
import app.video3.buildAnalyticsProperties
import com.melvevex.social.model.ManagedSocialAccount
import com.melvevex.social.model.ManagedSocialProfile
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * State changes copy the current uiState value and pass it to updateState; user actions are sent
 * out through dispatch.
 */
class SocialPostViewModel(
    private val analytics: CompositeAnalytics,
    private val accountRepository: DrasaRelService,
    private val postRepository: CompositeConfigSource,
    private val mediaRepository: MediaRepository,
    private val networkRepository: NetworkRepository,
    private val dispatcher: CoroutineDispatcher,
    private val validator: SocialVideoHelper,
    private val accountStore: SocialVideoUseCases,
    private val accountRepository2: SocialPostUseCases,
) : MviViewModel<CreatePostState, PostUiEvent, PostAction>() {
    private var job: Job? = null

    fun toggleProfile(profile: ManagedSocialProfile): Job =
        viewModelScope.launch {
            val currentState = uiState.value

            val selectedProfiles = currentState.profileIds.toMutableList()
            // Each call flips membership, so two calls with the same profile restore the original
            // selection. A newly added id goes to the end of the list.
            if (selectedProfiles.contains(profile.profileId)) {
                selectedProfiles.remove(profile.profileId)
            } else {
                selectedProfiles.add(profile.profileId)
            }

            updateState(currentState.copy(profileIds = selectedProfiles))
        }

    fun connectAccount(account: ManagedSocialAccount): Job =
        viewModelScope.launch {
            // isBusy is cleared at the end on every path, including a missing network and a caught
            // exception.
            updateState(uiState.value.copy(isBusy = true))

            try {
                val network = account.socialNetwork

                // Without a network there is nothing to reconnect
                if (network != null) {
                    analytics.trackEventWithProperties(
                        "U:Add Account",
                        mapOf(
                            "legacyUI" to false,
                            "platform" to network.analyticalName,
                            "reconnect" to true,
                        ),
                    )

                    val authUrl =
                        accountRepository2.authorizationUrlUseCase(
                            getUpperCaseNetworkName(network),
                        ).getOrNull()

                    // The account goes into state before the launch event is sent, so the state
                    // already names it when that event is handled.
                    if (authUrl != null) {
                        updateState(uiState.value.copy(reconnectingAccount = account))
                        dispatch(PostUiEvent.LaunchReconnectSocialAccount(authUrl))
                    } else {
                        analytics.trackEventWithProperties(
                            "U:Connect Account Failure",
                            mapOf(
                                "legacyUI" to false,
                                "platform" to network.analyticalName,
                                "reconnect" to true,
                                "reason" to "failed to get authorization url",
                            ),
                        )
                        dispatch(
                            PostUiEvent.ConnectSocialAccountFailure(
                                messageId = R.string.sp_generic_upload_error,
                                titleId = R.string.sp_error_message_title,
                            ),
                        )
                    }
                }
            } catch (e: Exception) {
                AppLog.logErrorWithException(e, "Failed to reconnect account url")
                analytics.trackEventWithProperties(
                    "U:Connect Account Failure",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to (account.socialNetwork?.analyticalName ?: ""),
                        "reconnect" to true,
                        "reason" to (e.message ?: "internet error"),
                    ),
                )
                dispatch(
                    PostUiEvent.ConnectSocialAccountFailure(
                        messageId = R.string.sp_reconnect_account_error,
                        titleId = R.string.sp_error_message_title,
                    ),
                )
            }

            updateState(uiState.value.copy(isBusy = false))
        }

    fun addPostImage(postImage: SocialPostImage): Job =
        viewModelScope.launch {
            startJob(postImage.url)

            val previous = postImage.localUrl

            previous?.let {
                // The uploaded remote file is reverted only when the image URL differs from its
                // local URL, the upload has finished and a remote id exists.
                if ((postImage.url != it) && (postImage.uploadState == UploadState.UPLOADED) && (postImage.remoteFileId != null)) {
                    revertPostAsync(postImage.remoteFileId!!)
                }

                // This runs whenever a local URL is present, whether or not a revert happened.
                createJob(it)
            }
        }

    fun resetState(): Job =
        viewModelScope.launch {
            stopUploads()
        }

    fun validateVideo(): Job =
        viewModelScope.launch {
            val currentState = uiState.value

            // Without a video upload in state this returns silently and sends no error event.
            val videoUpload = currentState.videoUpload ?: return@launch

            val videoUri = videoUpload.videoUrl?.let { Uri.parse(it) }
            val thumbnailUri = videoUpload.thumbnailUrl?.let { Uri.parse(it) }

            if (videoUri == null) {
                dispatch(
                    PostUiEvent.SocialVideoContentError(
                        messageId = R.string.sp_video_url_missing_error,
                        titleId = R.string.sp_video_url_missing_title,
                    ),
                )
                return@launch
            }

            (currentState.mediaAttachment ?: uploadThumbnail(videoUri))
                .run {
                    // A null here means there is no attachment and no thumbnail result, so the
                    // video info is reported as unreadable.
                    if (this == null) {
                        analytics.trackEventWithProperties(
                            "E:Video Validation",
                            buildAnalyticsProperties(
                                validator,
                                null,
                                uiState.value.network,
                                VideoError.ReadVideoInfoError,
                            ),
                        )

                        dispatch(
                            PostUiEvent.SocialVideoContentError(
                                messageId = VideoError.ReadVideoInfoError.messageId,
                                titleId = VideoError.ReadVideoInfoError.titleId,
                            ),
                        )
                    } else {
                        // This is a child of the surrounding coroutine, so the Job returned by
                        // validateVideo completes only after fetchUris finishes.
                        val job =
                            launch {
                                fetchUris(
                                    videoUri,
                                    thumbnailUri,
                                    this@run,
                                )
                            }

                        setJob(job)
                    }
                }
        }

    fun saveDraft(analyticalScreenName: String): Job =
        viewModelScope.launch(dispatcher) {
            analytics.trackEventWithProperties(
                "U:Save Draft Tapped",
                mapOf(
                    "legacyUI" to false,
                    "source" to analyticalScreenName,
                ),
            )
            saveDraftAsync(false)
        }

    companion object {
        /**
         * getCode throws UninitializedPropertyAccessException if it is called before items is
         * assigned.
         */
        private lateinit var items: List<Platform>

        fun getCode(): List<Platform> = items

        fun getDefaultState(): Platform = defaultState()

    }
}
