/*
 * Holds the state of a video editor screen and turns user actions into state changes and one-shot
 * effects. State lives in an immutable VMState, and each assignment to currentState is pushed to
 * stateFlow by a coroutine. Commands for the UI, such as opening pickers or showing errors, go out
 * through effectFlow. A collector started at construction watches web links in the state and,
 * after a pause, fetches page metadata to fill the title, description, images and thumbnail.
 * Network work goes through libraryManager, and Vimeo token checks gate both the Vimeo picker and
 * the Vimeo metadata lookup.
 */
package com.melvevex.newton.video

import android.net.Uri
import analytics.CompositeAnalytics
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api2.ApiError
import app.library.upload.UploadRepository
import app.link.VideoSource2
import app.util2.AppLog
import app.video.VideoSourceType
import app.video.isUrlWithPath
import app.video2.VideoInfo
import app.video2.VideoThumbnail
import app.video2.toVideoInfo
import com.melvevex.appgateway.quanetor.WebContent
import java.net.URLEncoder
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resources2.AppIds

/**
 * analytics records video type choices, libraryManager serves every network call, and initialState
 * seeds both currentState and _stateFlow.
 */
internal class VideoEditorViewModel(
    val analytics: CompositeAnalytics,
    val libraryManager: UploadRepository,
    initialState: VMState
) : ViewModel() {

    /**
     * Effects are one-shot UI commands; the data objects override toString so logs show only the
     * bare name.
     */
    sealed interface Effect {
        data object LaunchVideoPicker : Effect {
            override fun toString() = "LaunchVideoPicker"
        }

        data object ResetWebUrl : Effect {
            override fun toString() = "ResetWebUrl"
        }

        data object CancelChanges : Effect {
            override fun toString() = "CancelChanges"
        }

        data object OpenCTCTImageLibrary : Effect {
            override fun toString() = "OpenCTCTImageLibrary"
        }

        data object OpenCamera : Effect {
            override fun toString() = "OpenCamera"
        }

        data object OpenPhoneGallery : Effect {
            override fun toString() = "OpenPhoneGallery"
        }

        data class OpenVideoThumbnails(val thumbnails: List<VideoThumbnail>) : Effect

        data class ShowWarningMessage(@param: StringRes val messageId: Int) : Effect
        data class ShowVideoSourceOptions(val show: Boolean) : Effect
        data class ShowThumbnailPickerBottomSheet(val show: Boolean) : Effect
        /**
         * With show set to false it dismisses the confirmation; applyVideoType sends it that way
         * before switching types.
         */
        data class ShowVideoTypeChangeConfirmation(val type: VideoSource2, val show: Boolean) : Effect
        data class ShowInternetConnectionError(@param: StringRes val messageId: Int) : Effect
        data class ShowImageUploadFailedError(@param: StringRes val messageId: Int) : Effect
        class SubmitVideo(val video: VideoInfo) : Effect
    }

    private val _stateFlow = MutableStateFlow(initialState)
    val stateFlow = _stateFlow.asStateFlow()

    /**
     * Each assignment launches an emit into _stateFlow, so stateFlow can lag by one dispatch; code
     * inside this class reads currentState for the latest value.
     */
    var currentState by Delegates.observable(initialState) { _, old, new ->
        viewModelScope.launch { _stateFlow.emit(new) }
    }
        private set

    /**
     * With no replay or buffer, an effect emitted while nothing collects effectFlow is dropped,
     * and while collectors exist emit suspends until they take it, so sendEffect emits from its
     * own coroutine.
     */
    private val _effectFlow = MutableSharedFlow<Effect>()
    val effectFlow = _effectFlow.asSharedFlow()

    /**
     * The running metadata fetch for a web link; checkUrl cancels it before starting another, so
     * an older reply cannot overwrite the state for a newer link.
     */
    private var thumbnailJob: Job? = null


    init {
        // Only WEB states feed this pipeline; a null uri becomes an empty string. Repeats are
        // dropped, and a value must stay unchanged for 500 ms before it is checked. For example,
        // typing "a" and then "ab" within 500 ms checks only "ab", and nothing is checked if "ab"
        // already equals lastCheckedUrl.
        viewModelScope.launch {
            stateFlow
                .filter { it.type == VideoSource2.WEB }
                .map { it.uri.orEmpty() }
                .distinctUntilChanged()
                .debounce(500)
                .collect { url ->
                    if (url != currentState.lastCheckedUrl)
                        checkUrl(url)
                }
        }
    }

    private suspend fun checkUrl(url: String) {
        // cancelAndJoin waits for the old job to finish its own final state write before a new job
        // starts.
        thumbnailJob?.takeIf { it.isActive }?.cancelAndJoin()
        if (url.isUrlWithPath()) {
            thumbnailJob = viewModelScope.launch {
                // loadingThumbnail stays true until one of the two branches below clears it.
                currentState = currentState.copy(loadingThumbnail = true)
                libraryManager.fetchWebContent(url.trim()).await()
                    .onFailure {
                        AppLog.logErrorWithException(it, "Failed to fetch video link metadata")
                        if (it is ApiError.NoConnection) {
                            sendEffect(Effect.ShowInternetConnectionError(AppIds.internet_connection_error))
                        }
                    }
                    .let { result ->
                        //Only process the finished coroutine if it has not been cancelled
                        if (isActive) {
                            // The thumbnail comes from the first page image passed through
                            // asThumbnailUrl, and each missing field falls back to empty; setting
                            // lastCheckedUrl stops the collector from checking this link again.
                            currentState = currentState.copy(
                                thumbnailImageUrl = result.getOrNull()?.imageUrls?.firstOrNull().asThumbnailUrl(),
                                title = result.getOrNull()?.title ?: "",
                                description = result.getOrNull()?.summary ?: "",
                                images = result.getOrNull()?.imageUrls ?: emptyList(),
                                loadingThumbnail = false,
                                lastCheckedUrl = url
                            )
                        }
                        else {
                            // If cancelled, only clear the loading flag and don't set the lastCheckedUrl
                            currentState = currentState.copy(
                                loadingThumbnail = false,
                            )
                        }
                    }
            }
        } else {
            // A link without a path clears all fetched metadata, but lastCheckedUrl is left as it
            // was.
            currentState = currentState.copy(
                thumbnailImageUrl = "",
                title = "",
                description = "",
                images = emptyList(),
                loadingThumbnail = false,
            )
        }
    }

    /**
     * Returns the first entry of the collection mapped to VideoInfo, or null on failure or an
     * empty list.
     */
    private suspend fun fetchVimeoVideo(videoId: Long): VideoInfo? =
        withContext(Dispatchers.IO) {
            libraryManager.getVideoCollection(videoId).await()
                .getOrNull()
                ?.data
                ?.firstOrNull()
                ?.toVideoInfo()
        }

    /**
     * Logs a failed fetch and gives null, without sending any effect.
     */
    private suspend fun fetchWebContent(url: String): WebContent? =
        withContext(Dispatchers.IO) {
            libraryManager.fetchWebContent(url).await()
                .onFailure {
                    AppLog.logErrorWithException(it, "Failed to fetch video link metadata")
                }
                .getOrNull()
        }

    /**
     * Connected means the token call succeeded with a non-blank token; any failure gives false,
     * and the connection-error effect is sent only when silent is false.
     */
    private suspend fun checkVimeoConnection(silent: Boolean = false): Boolean =
        withContext(Dispatchers.IO) {
            libraryManager.getVimeoToken().await()
                .map { it.token.isNotBlank() }
                .onFailure {
                    if (!silent && it is ApiError.NoConnection) {
                        sendEffect(Effect.ShowInternetConnectionError(AppIds.internet_connection_error))
                    }
                }
                .getOrDefault(false)
        }

    /**
     * lastCheckedUrl holds the last link whose metadata fetch ended without cancellation.
     */
    internal data class VMState(
        val vimeoAccountConnected: Boolean = false,
        val type: VideoSource2 = VideoSource2.UNKNOWN,
        val uri: String? = null,
        val thumbnailImageUrl: String = "",
        val title: String = "",
        val description: String = "",
        val images: List<String> = emptyList(),
        val thumbnails: List<VideoThumbnail> = emptyList(),
        val isBusy: Boolean = false,
        val loadingThumbnail: Boolean = false,
        val lastCheckedUrl: String = ""
    ) {

        /**
         * lastCheckedUrl starts as the video's uri, so the collector does not refetch metadata for
         * a video that is opened for editing.
         */
        constructor(video: VideoInfo?) : this(
            vimeoAccountConnected = false,
            type = video?.sourceType ?: VideoSource2.UNKNOWN,
            uri = video?.uri,
            thumbnailImageUrl = video?.imageUrl ?: "",
            title = video?.title ?: "",
            description = video?.description ?: "",
            images = video?.webImages ?: emptyList(),
            thumbnails = video?.thumbnails ?: emptyList(),
            isBusy = false,
            loadingThumbnail = false,
            lastCheckedUrl = video?.uri ?: ""
        )

        /**
         * True only for a uri that is neither null nor empty.
         */
        fun hasUri() = uri.isNullOrEmpty().not()

        // True when the already checked web link produced no thumbnail
        fun isThumbnailMissing() = uri?.let {
            // Reports missing only for a non-blank link other than "#" that has a path and has
            // already been checked; any other uri, or a null one, gives false.
            if (it.isNotBlank() && it != "#" && it.isUrlWithPath() && it == lastCheckedUrl) {
                thumbnailImageUrl.isBlank()
            } else {
                false
            }
        } ?: false
    }

    /**
     * Null gives an empty string; otherwise the link is URL-encoded into the url query of the
     * thumbnail service, so "a b" ends in "v1/thumbnail?url=a+b".
     */
    private fun String?.asThumbnailUrl() = this?.let {
        // The system property points the service at another address (its replacement in stubs/).
        "${System.getProperty("app.thumbnails.url") ?: "https://thumbnails.example/"}v1/thumbnail?url=${URLEncoder.encode(it, Charsets.UTF_8.name())}"
    } ?: ""

    /**
     * WEB wraps each page image as a thumbnail link; VIMEO uses linkWithPlayButton in place of
     * link whenever that field is not blank; other types offer none.
     */
    private val videoThumbnails: List<VideoThumbnail>
        get() = when (currentState.type) {
            VideoSource2.WEB -> currentState.images.map { VideoThumbnail(link = it) }
            VideoSource2.VIMEO -> currentState.thumbnails.map {
                if (it.linkWithPlayButton.isNullOrBlank()) {
                    it
                } else {
                    it.copy(link = it.linkWithPlayButton!!)
                }
            }
            else -> emptyList()
        }

    /**
     * Returns the launched Job, so callers never wait for delivery.
     */
    fun sendEffect(effect: Effect) = viewModelScope.launch {
        _effectFlow.emit(effect)
    }

    fun cancelChanges() {
        sendEffect(Effect.CancelChanges)
    }

    fun showThumbnailPicker() {
        sendEffect(Effect.ShowThumbnailPickerBottomSheet(true))
    }

    /**
     * isBusy wraps the token check, and the video picker opens only on a confirmed connection.
     */
    fun refreshVimeoConnection() {
        viewModelScope.launch {
            currentState = currentState.copy(isBusy = true)
            val vimeoConnected = checkVimeoConnection()
            if (vimeoConnected) {
                sendEffect(Effect.LaunchVideoPicker)
            }
            currentState = currentState.copy(isBusy = false)
        }
    }

    fun onVimeoSourceRequested() {
        viewModelScope.launch {
            // A Vimeo type with no chosen video falls back to UNKNOWN and reopens the source
            // options.
            if (!currentState.hasUri() && currentState.type == VideoSource2.VIMEO) {
                sendEffect(Effect.ShowVideoSourceOptions(true))
                currentState = currentState.copy(type = VideoSource2.UNKNOWN, isBusy = false)
            }
        }
    }

    /**
     * Packs the edited fields into a VideoInfo for the screen to submit; type,
     * vimeoAccountConnected and the busy flags are not included.
     */
    fun submitVideo() {
        sendEffect(
            Effect.SubmitVideo(
                video = VideoInfo(
                    imageUrl = currentState.thumbnailImageUrl,
                    uri = currentState.uri,
                    title = currentState.title,
                    description = currentState.description,
                    webImages = currentState.images,
                    thumbnails = currentState.thumbnails
                )
            )
        )
    }

    fun onVideoSourceSelected(picker: VideoSourceType) {
        viewModelScope.launch {
            // The thumbnail sheet is hidden before the chosen source is opened.
            sendEffect(Effect.ShowThumbnailPickerBottomSheet(false))
            when (picker) {
                VideoSourceType.VIDEO -> {
                    // An empty list shows a warning instead of an empty picker.
                    val thumbnails = videoThumbnails
                    if (thumbnails.isNotEmpty()) {
                        sendEffect(Effect.OpenVideoThumbnails(thumbnails))
                    } else {
                        sendEffect(Effect.ShowWarningMessage(AppIds.no_video_thumbnails))
                    }
                }
                VideoSourceType.LIBRARY -> {
                    sendEffect(Effect.OpenCTCTImageLibrary)
                }
                VideoSourceType.CAMERA -> {
                    sendEffect(Effect.OpenCamera)
                }
                VideoSourceType.GALLERY -> {
                    sendEffect(Effect.OpenPhoneGallery)
                }
            }
        }
    }

    /**
     * Writes thumbnailImageUrl, wrapped by asThumbnailUrl unless buildThumbnailUrl is false, and
     * ends the busy state that onLocalImageSelected starts.
     */
    fun updateVideoUrl(url: String, buildThumbnailUrl: Boolean = true) {
        currentState = currentState.copy(
            thumbnailImageUrl = if (buildThumbnailUrl) url.asThumbnailUrl() else url,
            isBusy = false
        )
    }

    /**
     * Writes the given url into uri; thumbnailImageUrl is left unchanged.
     */
    fun setThumbnailImageUrl(url: String) {
        currentState = currentState.copy(uri = url)
    }

    /**
     * Replaces every content field with the given video's values; a null title or description
     * becomes empty.
     */
    fun applyVideo(video: VideoInfo) {
        currentState = currentState.copy(
            type = video.sourceType,
            uri = video.uri,
            thumbnailImageUrl = video.imageUrl,
            title = video.title ?: "",
            description = video.description ?: "",
            images = video.webImages,
            thumbnails = video.thumbnails,
            isBusy = false
        )
    }

    fun selectVideoType(type: VideoSource2) {
        viewModelScope.launch {
            analytics.trackEventWithProperties(
                "U:Video Type Selected",
                mapOf("which" to type.name)
            )

            // Switching types while a link is set asks for confirmation first, since
            // applyVideoType clears the content.
            if (type != currentState.type && currentState.hasUri()) {
                sendEffect(Effect.ShowVideoTypeChangeConfirmation(type, true))
            } else {
                applyVideoType(type)
            }
        }
    }

    fun selectWebType() {
        viewModelScope.launch {
            applyVideoType(VideoSource2.WEB)
        }
    }

    fun applyVideoType(type: VideoSource2) {
        viewModelScope.launch {
            // Choosing the current type does nothing, which keeps its content.
            if (type == currentState.type) return@launch

            sendEffect(Effect.ShowVideoTypeChangeConfirmation(type, false))
            sendEffect(Effect.ResetWebUrl)

            // The token is checked only when switching to Vimeo while not yet known to be
            // connected; otherwise the stored flag is reused.
            val isVimeoReady = type == VideoSource2.VIMEO && !currentState.vimeoAccountConnected
            val vimeoAccountConnected = if (isVimeoReady) checkVimeoConnection() else currentState.vimeoAccountConnected

            if (type == VideoSource2.VIMEO && vimeoAccountConnected) {
                sendEffect(Effect.LaunchVideoPicker)
            }

            // Every content field is cleared and uri becomes empty, so hasUri is false after any
            // type change.
            currentState = currentState.copy(
                vimeoAccountConnected = vimeoAccountConnected,
                type = type,
                uri = "",
                thumbnailImageUrl = "",
                title = "",
                description = "",
                images = emptyList(),
                thumbnails = emptyList(),
                isBusy = false
            )
        }
    }

    fun refreshVideoState() {
        viewModelScope.launch {
            // An empty editor with no type prompts for a source before the silent token check
            // runs.
            if (!currentState.hasUri() && currentState.type == VideoSource2.UNKNOWN) {
                sendEffect(Effect.ShowVideoSourceOptions(true))
            }
            val vimeoAccountConnected = checkVimeoConnection(silent = true)
            var vimeoVideo: VideoInfo? = null
            if (currentState.type == VideoSource2.VIMEO && vimeoAccountConnected && currentState.hasUri()) {
                // The first path segment is taken as the numeric video id, so a link whose path
                // starts with "/12345" gives 12345.
                val vimeoVideoId = Uri.parse(currentState.uri!!).pathSegments?.firstOrNull()?.toLong()
                if (vimeoVideoId != null) {
                    currentState = currentState.copy(isBusy = true)
                    vimeoVideo = fetchVimeoVideo(vimeoVideoId)
                }
            }
            // A found Vimeo video fills the text and image fields and ends here, keeping uri, type
            // and thumbnailImageUrl.
            vimeoVideo?.let {
                currentState = currentState.copy(
                    vimeoAccountConnected = vimeoAccountConnected,
                    title = it.title.orEmpty(),
                    description = it.description.orEmpty(),
                    images = it.webImages.orEmpty(),
                    thumbnails = it.thumbnails.orEmpty(),
                    isBusy = false
                )
                return@launch
            }

            // Otherwise any non-blank uri is fetched as a web page; this branch also runs when the
            // Vimeo lookup returned nothing.
            val urlVideoInfo = currentState.uri.orEmpty().takeIf(String::isNotBlank)?.let { videoUrl ->
                fetchWebContent(videoUrl)
            }

            // Found page content switches the type to WEB; a missing title or summary becomes
            // empty.
            currentState = currentState.copy(
                vimeoAccountConnected = vimeoAccountConnected,
                type = if (urlVideoInfo != null) VideoSource2.WEB else currentState.type,
                title = urlVideoInfo?.title.orEmpty(),
                description = urlVideoInfo?.summary.orEmpty(),
                isBusy = false
            )
        }
    }

    fun onLocalImageSelected(localUri: Uri) {
        viewModelScope.launch {
            // On success updateVideoUrl clears isBusy; on failure uploadGalleryImage clears it.
            currentState = currentState.copy(isBusy = true)
            uploadGalleryImage(localUri)?.let {
                updateVideoUrl(it)
            }
        }
    }

    /**
     * Two failure paths are handled: a failed Result from the repository, and any exception thrown
     * while calling it, which runCatching catches; both log, send an error effect and give null.
     */
    private suspend fun uploadGalleryImage(localUri: Uri): String? = withContext(Dispatchers.IO) {
        runCatching {
            libraryManager.uploadLocalImage(localUri, "0").await()
                .onFailure { ex ->
                    AppLog.logErrorWithException(ex, "Failed to upload a gallery image.")

                    // A lost connection gets its own message; every other failure shows the
                    // generic upload error.
                    if (ex is ApiError.NoConnection) {
                        sendEffect(Effect.ShowInternetConnectionError(AppIds.internet_connection_error))
                    } else {
                        sendEffect(Effect.ShowImageUploadFailedError(AppIds.image_upload_failed))
                    }

                    currentState = currentState.copy(isBusy = false)
                }.getOrNull()?.url
        }.onFailure { ex ->
            AppLog.logErrorWithException(ex, "Failed to upload a gallery image.")
            // Thrown exceptions always show the generic upload error, even when they come from a
            // network problem.
            sendEffect(Effect.ShowImageUploadFailedError(AppIds.image_upload_failed))
            currentState = currentState.copy(isBusy = false)
        }.getOrNull()
    }
}
