package app.social.editor

import android.net.Uri
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import social2.MediaFileInfo
import app.social3.SocialPostUseCases
import app.social3.SocialProfileUseCases
import app.social3.SocialVideoUseCases
import app.video3.SocialPostVideo
import app.video3.SocialVideoHelper
import app.video3.StorageProvider
import app.video3.UploadState
import app.video3.VideoFormat
import app.video3.VideoError
import app.video3.buildAnalyticsProperties
import analytics.CompositeAnalytics
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService
import app.json.JsonConverter
import app.social.ui.ResourceIdTable
import app.util2.AppLog

class SocialPostViewModel(
    private val analytics: CompositeAnalytics,
    private val jsonConverter: JsonConverter,
    private val configSource: CompositeConfigSource,
    private val drasaRelService: DrasaRelService,
    private val socialProfileUseCases: SocialProfileUseCases,
    private val socialPostUseCases: SocialPostUseCases,
    private val socialVideoUseCases: SocialVideoUseCases,
    private val timeoutMillis: Long,
    private val socialVideoHelper: SocialVideoHelper,
    private val mutex: Mutex,
) : MviViewModel<SocialPostViewModel.CreatePostState>() {

    companion object {
        val defaultItems: List<Any?> = emptyList()
        val defaults: EditorDefaults = EditorDefaults()
    }

    private var job: Job? = null
    private var lastSavedAt: Long = 0

    /**
     * Uploads a video and tracks it in state as UPLOADING, then UPLOADED, CANCELLED or FAILED.
     * Every exit, including the early returns, passes through the finally block.
     */
    private suspend fun uploadVideo(videoUri: Uri, thumbnailUri: Uri?, videoInfo: MediaFileInfo, uploadJob: Job?) {
        try {
            setState(state.copy(loading = true))
            // Without a given thumbnail, one is generated from the video
            val thumbnail: Uri
            if (thumbnailUri != null) {
                thumbnail = thumbnailUri
            } else {
                val generatedThumbnail = socialVideoHelper.createThumbnail(videoUri, videoInfo)
                // A missing generated thumbnail ends the upload before any video state is set. It
                // is tracked as ReadVideoInfoError.
                if (generatedThumbnail == null) {
                    AppLog.error("Social video thumbnail error")
                    analytics.trackEvent(
                        "E:Video Upload Failed",
                        buildAnalyticsProperties(
                            socialVideoHelper,
                            videoInfo,
                            state.network,
                            VideoError.ReadVideoInfoError
                        )
                    )

                    emit(
                        CreatePostAction.SocialVideoContentError(
                            ResourceIdTable.logo,
                            ResourceIdTable.social_content_error
                        )
                    )

                    return
                }
                thumbnail = generatedThumbnail
            }
            val format = VideoFormat.fromMimeType(videoInfo.mimeType)
            // The thumbnail fields keep the caller's URI, so they stay null when a thumbnail was
            // generated. The generated one is only passed to the upload. Unknown duration is
            // stored as 0, and progress restarts at 0.
            setState(
                state.copy(
                    loading = false,
                    videoUpload =
                    SocialPostVideo(
                        videoUri = videoUri.toString(),
                        thumbnailUri = thumbnailUri?.toString(),
                        localVideoUri = videoUri.toString(),
                        localThumbnailUri = thumbnailUri?.toString(),
                        title = videoInfo.fileName,
                        size = videoInfo.fileSize,
                        state = UploadState.UPLOADING,
                        format = format,
                        storageProvider = StorageProvider.S3,
                        duration = videoInfo.videoDurationMs ?: 0L
                    ),
                    videoInfo = videoInfo,
                    uploadProgress = 0,
                )
            )

            // The upload runs only when no job is given, or the given job is still active and not
            // cancelled. Any other job skips the upload and marks the video CANCELLED.
            if ((uploadJob == null || uploadJob.isActive) && (uploadJob == null || !uploadJob.isCancelled)) {
                // The MIME type falls back to the one implied by the detected format when the file
                // reports none. Each progress callback writes straight into state.
                val uploadResult = socialVideoHelper.uploadVideo(
                    viewModelScope,
                    videoUri,
                    videoInfo.mimeType ?: format.mimeType,
                    thumbnail,
                    { progress: Int -> setState(state.copy(uploadProgress = progress)) },
                    uploadJob
                )
                if (uploadResult.uploadError == null) {
                    analytics.trackEvent(
                        "E:Video Upload Success",
                        buildAnalyticsProperties(
                            socialVideoHelper,
                            videoInfo,
                            state.network,
                            null
                        )
                    )

                    // On success the local URIs are replaced with the ones returned by the upload,
                    // and the media id is recorded.
                    setState(
                        state.copy(
                            videoUpload = state.videoUpload?.copy(
                                state = UploadState.UPLOADED,
                                id = uploadResult.mediaId,
                                videoUri = uploadResult.destinationVideoUrl,
                                localVideoUri = uploadResult.localVideoUri,
                                localThumbnailUri = uploadResult.localThumbnailUri,
                                thumbnailUri = uploadResult.destinationThumbnailUrl
                            ),
                        )
                    )
                    onVideoUploaded()
                } else {
                    AppLog.error("Failed to upload video: ${uploadResult.uploadError}")
                    // A cancelled upload is neither tracked in analytics nor shown as an error. It
                    // only resets loading and progress.
                    if (uploadResult.uploadError.isCancelled()) {
                        setState(
                            state.copy(
                                loading = false,
                                videoUpload = state.videoUpload?.copy(
                                    state = UploadState.CANCELLED
                                ),
                                uploadProgress = 0,
                            )
                        )
                        return
                    }
                    analytics.trackEvent(
                        "E:Video Upload Failed",
                        buildAnalyticsProperties(
                            socialVideoHelper,
                            videoInfo,
                            state.network,
                            uploadResult.uploadError
                        )
                    )
                    emit(
                        CreatePostAction.SocialVideoUploadError(
                            uploadResult.uploadError.messageId,
                            uploadResult.uploadError.titleId,
                        )
                    )
                    // On failure the error is emitted first. The video is then marked FAILED, and
                    // the last upload progress is left in state.
                    setState(
                        state.copy(
                            loading = false,
                            videoUpload = state.videoUpload?.copy(
                                state = UploadState.FAILED
                            )
                        )
                    )
                }
            } else {
                setState(
                    state.copy(
                        loading = false,
                        videoUpload = state.videoUpload?.copy(
                            state = UploadState.CANCELLED
                        )
                    )
                )
            }
        } finally {
            // This runs on every path, so loading is cleared and the job field reset even after an
            // early return or a thrown exception.
            setState(state.copy(loading = false))
            job = null
        }
    }

}
