package app.social.editor

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.util2.AppLog
import app.util2.formatFileSize
import app.video3.VideoError
import app.video3.buildAnalyticsProperties
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mvi.MviViewModel

/**
 * ViewModel for social media post composition
 */
class SocialPostViewModel : MviViewModel<SocialPostViewModel.CreatePostState>() {

    companion object {
        fun platforms() = items

        fun defaultPlatform() = defaultState
    }

    private var job: Job? = null
    /**
     * Add video file to state.
     *
     * @param uri the video URI
     * @param thumbUri the thumbnail URI, if any
     * @param forGallery if true, the video is copied to app files and the picked files are not deleted
     * @param skipUploadCheck if true, skips the upload consent check
     */
    fun addVideo(uri: Uri, thumbUri: Uri?, forGallery: Boolean = false, skipUploadCheck: Boolean = false): Job = viewModelScope.launch(dispatcher) {
        try {
            // Track video added analytics
            analytics.trackEvent("U:Video Added")

            stopUploads()

            // The state is cleared first, so isAddingVideo is set on the cleared state.
            clearState()

            // Mark the video as being added
            updateState(
                currentState().copy(
                    isAddingVideo = true
                )
            )

            // Resolve the video's media info
            val mediaFileInfo = uploadThumbnail(uri)

            // Validate the resolved video against the active network.
            val activeNetwork = currentState().network

            // A video whose info cannot be read takes the same error path as one that fails
            // validation.
            val videoValidationError = if (mediaFileInfo == null) {
                VideoError.ReadVideoInfoError
            } else {
                socialVideoUseCases.validateVideoForNetwork(
                    videoInfo = mediaFileInfo,
                    network = activeNetwork,
                )
            }
            if (videoValidationError != null) {
                // mediaFileInfo may still be null here, when the error is ReadVideoInfoError.
                analytics.trackEvent(
                    "E:Video Validation",
                    socialVideoUseCases.buildAnalyticsProperties(
                        videoInfo = mediaFileInfo,
                        network = activeNetwork,
                        error = videoValidationError,
                    ),
                )
                dispatch(
                    PostUiEvent.SocialVideoContentError(
                        titleResId = videoValidationError.titleId,
                        messageResId = videoValidationError.messageId,
                    )
                )

                // Delete the video file unless it came from the gallery
                if (!forGallery) {
                    mediaRepository.mediaCleaner().deleteItem(uri.toString())
                }

                // Delete thumbnail
                if (thumbUri != null && !forGallery) {
                    mediaRepository.mediaCleaner().deleteItem(thumbUri.toString())
                }

                return@launch
            }

            // Ask for upload consent instead of continuing when the check applies.
            val fileSize = mediaFileInfo!!.fileSize ?: 0L
            // The prompt shows only when all three conditions hold. A missing file size counts as
            // 0, and the video is then not processed until addVideo is called again.
            if (!skipUploadCheck && hasPendingUpload() && fileSize >= startedAt) {
                val formattedSize = fileSize.formatFileSize()
                val promptInfo = MeteredNetworkPromptInfo(
                    uri = uri,
                    thumbUri = thumbUri,
                    forGallery = forGallery,
                    formattedSize = formattedSize,
                )
                dispatch(
                    PostUiEvent.ShowMeteredUploadConsent(promptInfo)
                )
            } else {
                // Gallery videos are copied to app files; the picked URI is kept if copying fails.
                val resolvedUri =
                    if (forGallery) {
                        val name =
                            mediaFileInfo.fileName ?: ("video_${System.currentTimeMillis()}.mp4")
                        // If the copy returns null, the picked URI is used instead.
                        mediaRepository.mediaCopier().sharePhoto(uri, name) ?: uri
                    } else {
                        uri
                    }
                // Process the video in a separate job
                job = launch {
                    ProcessUrisCoroutine(resolvedUri, thumbUri, mediaFileInfo)
                }
            }
        } catch (e: Exception) {
            // Any Exception is logged and not rethrown, so the launched Job completes normally.
            AppLog.logErrorWithException(e, "Failed to add video file")
        } finally {
            // This runs on success, on the early return after a validation error, and after any
            // caught exception. It does not wait for the processing child job, so isAddingVideo
            // turns false as soon as that job is launched.
            updateState(
                currentState().copy(isAddingVideo = false)
            )
        }
    }
}
