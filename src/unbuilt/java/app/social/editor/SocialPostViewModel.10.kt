package app.social.editor

import android.net.Uri
import analytics.CompositeAnalytics
import app.access.ResolvedSettingRule
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService
import app.library.StorageFullError
import app.media.SocialAuthContract
import app.provider.Preference
import app.social.ui.ResourceIdTable
import app.social.ui.getNetworkDisplayName
import app.social3.SocialPostUseCases
import app.social3.SocialProfileUseCases
import app.social3.SocialVideoUseCases
import app.util2.AppLog
import app.video3.SocialVideoHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class SocialPostViewModel(
    private val analytics: CompositeAnalytics,
    private val networkRepository: Preference,
    private val accountRepository: DrasaRelService,
    private val mediaRepository: bx.t_2,
    private val postRepository: CompositeConfigSource,
    private val socialPostUseCases: SocialPostUseCases,
    private val api: SocialProfileUseCases,
    private val accountStore: SocialVideoUseCases,
    private val dispatcher: CoroutineDispatcher,
    private val validator: SocialVideoHelper,
    private val onClose: () -> Unit
) : MviViewModel<CreatePostState, PostUiEvent>(getDefaultState()) {
    private var job: Job? = null
    private var lastSavedAt: Long = 0

    companion object {
        fun getDefaultEntries() = defaultEntries

        fun getDefaultState() = defaultState
    }

    fun addAccount(): Job = viewModelScope.launch {
        analytics.trackEventWithProperties(
            "U:Add Account",
            mapOf(
                "legacyUI" to false,
                "platform" to currentState().network.getAnalyticalName(),
                "reconnect" to false
            )
        )
        // Loading is raised before the authorization URL is fetched and cleared at the end of
        // every path, including the catch. This call also resets the post to non-video.
        updateState(currentState().copy(isLoading = true, isVideoPost = false))
        try {
            val networkDisplayName = getNetworkDisplayName(
                currentState().network,
                accountRepository.isFeatureAllowed(ResolvedSettingRule, false)
            )
            // A failed result becomes null here and is reported as a missing URL. Only exceptions
            // thrown outside the result reach the catch block.
            val authorizationUrl = api.getAuthorizationUrlUseCase(networkDisplayName).getOrNull()
            if (authorizationUrl != null) {
                dispatch(PostUiEvent.LaunchConnectSocialAccount(authorizationUrl))
            } else {
                analytics.trackEventWithProperties(
                    "U:Connect Account Failure",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to currentState().network.getAnalyticalName(),
                        "reconnect" to false,
                        "reason" to "failed to get authorization url"
                    )
                )
                // A missing URL uses the generic failure title. The catch path uses the
                // network-error title with the same message.
                dispatch(
                    PostUiEvent.ConnectSocialAccountFailure(
                        ResourceIdTable.connectAccountFailedTitle,
                        ResourceIdTable.connectAccountFailedMessage
                    )
                )
            }
        } catch (e: Exception) {
            AppLog.e(e, "Failed to get add account authorization url")
            analytics.trackEventWithProperties(
                "U:Connect Account Failure",
                mapOf(
                    "legacyUI" to false,
                    "platform" to currentState().network.getAnalyticalName(),
                    "reconnect" to false,
                    "reason" to (e.message ?: "internet error")
                )
            )
            dispatch(
                PostUiEvent.ConnectSocialAccountFailure(
                    ResourceIdTable.connectAccountNetworkErrorTitle,
                    ResourceIdTable.connectAccountFailedMessage
                )
            )
        }
        updateState(currentState().copy(isLoading = false))
    }

    fun requestMediaPicker(): Job = viewModelScope.launch {
        // An attached video blocks images before the image limit is even checked, because a post
        // holds only one content type.
        if (currentState().videoUpload != null) {
            dispatch(PostUiEvent.ShowAllowsOneContentTypeAlertDialog(MediaType.IMAGE))
        } else if (currentState().canAddImage()) {
            dispatch(PostUiEvent.ShowImageSourceBottomSheet)
        } else {
            dispatch(PostUiEvent.SocialImagesLimitReached)
        }
    }

    fun pickVideo(): Job = viewModelScope.launch {
        // Check the post allowance as if the post already contained a video
        if (currentState().copy(isVideoPost = true).validationError != null) {
            dispatch(
                PostUiEvent.ShowVideoPostAllowanceError(
                    ResourceIdTable.videoPostAllowanceError,
                    currentState().scheduledTime
                )
            )
        } else if (currentState().socialImages.isNotEmpty()) {
            dispatch(PostUiEvent.ShowAllowsOneContentTypeAlertDialog(MediaType.VIDEO))
        } else {
            dispatch(PostUiEvent.ShowVideoSourceBottomSheet)
        }
    }

    fun pickMedia(contentType: MediaType): Job = viewModelScope.launch {
        launchMediaPicker(contentType)
    }

    /**
     * Runs on the injected dispatcher rather than the scope's default, since the upload may block.
     */
    fun addImage(uri: Uri): Job = viewModelScope.launch(dispatcher) {
        prepareImageUpload()
        updateState(
            currentState().copy(
                socialImages = currentState().socialImages.toMutableList().apply {
                    // The URI string fills both fields of the placeholder, which is appended in
                    // UPLOADING state before the upload starts. Earlier image and upload errors
                    // are cleared first.
                    add(SocialImage(uri.toString(), uri.toString(), SocialImageStatus.UPLOADING))
                },
                imageError = null,
                uploadError = null
            )
        )
        val result = uploadImage(uri)
        if (result.isSuccess) {
            analytics.trackEventWithProperties(
                "U:Images Added",
                mapOf("legacyUI" to false, "source" to "Camera", "count" to 1)
            )
            analytics.trackEventWithProperties(
                "E:Photo Added",
                mapOf("legacyUI" to false, "source" to "Camera", "count" to 1)
            )
        } else {
            val error = result.exceptionOrNull()
            // A full-storage failure gets its own dialog. Every other error falls through to the
            // generic upload failure. Each call handles one image, hence the count of 1.
            if (error is StorageFullError) {
                dispatch(PostUiEvent.ShowStorageFullDialog(1))
            } else {
                dispatch(PostUiEvent.ShowImageUploadFailed(1))
            }
        }
    }

    fun handleResult(result: SocialAuthContract.Result, isReconnect: Boolean): Job = viewModelScope.launch {
        handleSocialAuthResult(result, isReconnect)
    }

    fun continueFromSytaRen(): Job = viewModelScope.launch {
        analytics.trackEventWithProperties(
            "U:Continue Button Tapped",
            mapOf("legacyUI" to false, "source" to "Social Post Editor")
        )
        // Navigation happens only when the content validates. Otherwise nothing is dispatched from
        // here.
        if (validatePostContent()) {
            dispatch(PostUiEvent.NavigateToConnectAccounts)
        }
    }

    fun continueFromConnectAccounts(): Job = viewModelScope.launch {
        analytics.trackEventWithProperties(
            "U:Continue Button Tapped",
            mapOf("legacyUI" to false, "source" to "Connect Accounts")
        )
        if (validateConnectedAccounts()) {
            dispatch(PostUiEvent.NavigateToReview)
        }
    }
}
