package app.social.editor

import analytics.CompositeAnalytics
import androidx.lifecycle.viewModelScope
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService
import app.mvi.MviViewModel
import app.social.ui.ResourceIdTable
import app.social3.SocialPostUseCases
import app.social3.SocialProfileUseCases
import app.util2.AppLog
import app.video3.SocialVideoHelper
import com.melvevex.appgateway.social.posts.SocialPostStatus
import com.melvevex.social.model.ManagedSocialAccount
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SocialPostViewModel(
    private val analytics: CompositeAnalytics,
    private val fileUploadResponse: CompositeConfigSource,
    private val accountRepository: DrasaRelService,
    private val accountRepository2: SocialPostUseCases,
    private val profileRepository: SocialProfileUseCases,
    private val apiPollIntervalMillis: Long,
    private val socialVideoHelper: SocialVideoHelper
) : MviViewModel() {

    companion object {
        private const val VIDEO_PLAYBACK_EVENT = "U:Video Playback Tapped"
        private const val REVIEW_POST_EVENT = "S:Social Post Review"
        private const val VIEW_POST_SUCCESS_EVENT = "S:Social Post Success Screen"
        private const val CAMERA_TAPPED_EVENT = "U:Camera Tapped (SocialPost)"
        private const val PHOTO_LIBRARY_TAPPED_EVENT = "U:Photo Tapped (SocialPost)"
        private const val FREE_LIBRARY_TAPPED_EVENT = "U:Library Tapped (SocialPost)"
        private const val PREVIEW_TAPPED_EVENT = "U:Social Preview Tapped"
        private const val IMAGES_ADDED_EVENT = "U:Images Added"
        private const val SEND_POST_EVENT = "U:Send Post"
        private const val EDITOR_SOURCE = "Social Post Editor"
        private const val CONNECT_ACCOUNTS_SOURCE = "Connect Accounts"
        private const val ANALYTICS_SOURCE = "Acme Image Library"

        /**
         * Shared by all instances. Reading it before it is set throws
         * UninitializedPropertyAccessException.
         */
        lateinit var items: List<Any>
            private set

        lateinit var defaultState: Platform
            private set
    }

    private var postStatusJob: Job? = null

    private val mutex = Mutex()

    fun reviewPost() = viewModelScope.launch {
        // Properties come from the first profile post built as SCHEDULED. With no profile posts,
        // only the legacyUI and platform pair is sent.
        val properties = state.toCreatePost(SocialPostStatus.SCHEDULED)
            .profilePosts
            .firstOrNull()
            ?.let { SocialPostAnalytics.getCreatePostProperties(it) }
            ?: mapOf(
                "legacyUI" to false,
                "platform" to state.analyticalNames
            )

        analytics.trackEventWithProperties(REVIEW_POST_EVENT, properties)
    }

    fun showPostSuccess() = viewModelScope.launch {
        analytics.trackEventWithProperties(
            VIEW_POST_SUCCESS_EVENT,
            mapOf(
                "legacyUI" to false,
                "platform" to state.analyticalNames,
            )
        )
    }

    fun selectMediaSource(source: PhotoSource) = viewModelScope.launch {
        val eventProperties = mapOf(
            "legacyUI" to false,
            "source" to EDITOR_SOURCE
        )

        // The tap is recorded before the limit check, so it is tracked even when no picker opens.
        when (source) {
            PhotoSource.MediaLibrary -> analytics.setUserProperties(FREE_LIBRARY_TAPPED_EVENT, eventProperties)
            PhotoSource.Camera -> analytics.setUserProperties(CAMERA_TAPPED_EVENT, eventProperties)
            PhotoSource.Gallery -> analytics.setUserProperties(PHOTO_LIBRARY_TAPPED_EVENT, eventProperties)
        }

        if (state.canAddImage()) {
            when (source) {
                PhotoSource.MediaLibrary -> dispatch(PostUiEvent.LaunchMediaLibraryPicker(state.remainingSlots))
                PhotoSource.Camera -> dispatch(PostUiEvent.LaunchCamera)
                PhotoSource.Gallery -> dispatch(PostUiEvent.LaunchDeviceGalleryPicker(state.remainingSlots))
            }
        } else {
            dispatch(PostUiEvent.SocialImagesLimitReached)
        }
    }

    fun addImages(images: List<String>) {
        val eventProperties = mapOf(
            "legacyUI" to false,
            "source" to ANALYTICS_SOURCE,
            "count" to images.count()
        )
        analytics.setUserProperties(IMAGES_ADDED_EVENT, eventProperties)
        // Any running upload is cancelled before the image list changes.
        cancelUploadIfNeeded()
        val allImages = state.socialImages + images.map { SocialPostImage(it) }
        // distinctBy keeps the first entry per URL, so a re-picked image keeps its existing
        // position and is not added twice.
        setState(state.copy(socialImages = allImages.distinctBy { it.url }))
    }

    fun selectAccount(socialAccount: ManagedSocialAccount, updateState: Boolean) =
        viewModelScope.launch {
            saveSocialAccount(socialAccount, updateState)
        }

    fun updateEditorMode() = viewModelScope.launch {
        if (state.hasChanges()) {
            dispatch(
                PostUiEvent.ShowPromptToSave(
                    if (state.isVideoPost()) {
                        ResourceIdTable.saveVideoPrompt
                    } else {
                        ResourceIdTable.savePostPrompt
                    }
                )
            )
        } else {
            dispatch(PostUiEvent.ExitSytaRen)
        }
    }

    fun playVideo() = viewModelScope.launch {
        analytics.trackEvent(VIDEO_PLAYBACK_EVENT)
        // Without a video upload, only the analytics event is sent.
        val upload = state.videoUpload ?: return@launch
        submitUpload(upload).let { url ->
            if (url == null) {
                AppLog.error("Video playback : Video URL is null or invalid for playback: ${upload.videoUrl}")
            } else {
                dispatch(PostUiEvent.PlayVideo(url))
            }
        }
    }

    fun sendPost() = viewModelScope.launch {
        val timestamp = System.currentTimeMillis()
        // Skip when the post is already prepared or the last send is more recent than the interval
        val isDebouncing = mutex.withLock {
            // Example: with an interval of 3000 ms and startedAt at 10000, a tap at 12000 gives
            // 2000 < 3000 and is skipped. A startedAt of 0 or less never debounces.
            val lastOperation = timestamp - startedAt
            if (state.prepared || (startedAt > 0 && lastOperation < apiPollIntervalMillis)) {
                return@withLock true
            }
            startedAt = System.currentTimeMillis()
            false
        }

        if (isDebouncing) return@launch
        analytics.setUserProperties(
            SEND_POST_EVENT,
            mapOf(
                "legacyUI" to false,
                "source" to EDITOR_SOURCE,
                "platform" to state.analyticalNames
            )
        )

        // The post is submitted only when retryUpload reports the video can be sent.
        val videoCanSend = retryUpload()
        if (videoCanSend) {
            submitPost()
        }
    }

    fun uploadVideo() = viewModelScope.launch {
        // Exit is dispatched before uploads are stopped, whether or not a video upload exists.
        dispatch(PostUiEvent.ExitAndGotoCampaignLists())
        if (state.videoUpload != null) {
            stopUploads()
        }
    }

    fun previewPost(fromAddAccount: Boolean) = viewModelScope.launch {
        val eventProperties = mapOf(
            "legacyUI" to false,
            "source" to if (fromAddAccount) {
                CONNECT_ACCOUNTS_SOURCE
            } else {
                EDITOR_SOURCE
            }
        )
        analytics.setUserProperties(PREVIEW_TAPPED_EVENT, eventProperties)

        // The preview opens only when waitForUpload returns true.
        if (waitForUpload()) {
            dispatch(PostUiEvent.ShowPreview(serializePost()))
        }
    }
}
