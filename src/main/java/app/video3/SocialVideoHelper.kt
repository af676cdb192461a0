package app.video3

import android.net.Uri
import androidx.core.net.toUri
import app.social.ui.ResourceIdTable
import social2.MediaFileInfo
import social2.UploadVideoObject
import app.social3.SocialVideoUseCases
import app.util2.AppLog
import com.melvevex.toolkit.model.SocialNetwork
import java.math.RoundingMode
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class SocialVideoHelper(
    private val socialVideoUseCases: SocialVideoUseCases,
) {
    companion object

    /**
     * Classifies video resolution for Facebook and LINKED IN using the original width/height values.
     * Checks width and height < 150, the shorter side > 2160 and the longer side > 3840.
     *
     * @param mediaFileInfo The video file information
     * @return A [VideoError] if validation fails, null if validation passes
     */
    private fun classifyResolutionStandard(mediaFileInfo: MediaFileInfo): VideoError? {
        // A missing dimension counts as 0, so it always fails the minimum-size check below.
        val width = mediaFileInfo.width?.toInt() ?: 0
        val height = mediaFileInfo.height?.toInt() ?: 0

        if (width < 150) {
            return VideoError.FacebookLinkedInWidthTooNarrowError
        }

        if (height < 150) {
            return VideoError.FacebookLinkedInHeightTooNarrowError
        }

        val maxDimension = 3840
        val maxSize = 2160
        // Equal sides take the else branch. So 3000x3000 passes the width limit of 3840 but fails
        // the height limit of 2160.
        if (height > width) {
            if (width > maxSize) {
                return VideoError.FacebookLinkedInWidthTooWideError
            }
            if (height > maxDimension) {
                return VideoError.FacebookLinkedInResolutionTooHighError
            }
        } else {
            if (width > maxDimension) {
                return VideoError.FacebookLinkedInWidthTooWideError
            }
            if (height > maxSize) {
                return VideoError.FacebookLinkedInResolutionTooHighError
            }
        }

        return null
    }

    /**
     * Classifies video resolution for Instagram using aspect ratio checking with ±0.1 tolerance.
     * Rounds aspect ratio to 4 decimal places with HALF_UP rounding before checking ranges.
     *
     * - 4K: width >= 3840 and height >= 2160 is rejected
     * - Square: if |aspect ratio - 1| <= 0.1, limit 1080x1080
     * - Portrait: if not square and taller than wide, limit 1080x1920
     * - Otherwise landscape, limit 1920x1080
     * @param mediaFileInfo The video file information
     * @return A [VideoError] if validation fails, null if validation passes
     */
    private fun classifyResolutionAspectAware(mediaFileInfo: MediaFileInfo): VideoError? {
        val width = mediaFileInfo.width?.toInt() ?: 0
        val height = mediaFileInfo.height?.toInt() ?: 0

        if (width < 150) {
            return VideoError.InstagramWidthTooNarrowError
        }

        if (height < 150) {
            return VideoError.InstagramResolutionError
        }

        val aspectRatio = width.toDouble() / height.toDouble()
        val aspectRatioRounded = roundDecimal(aspectRatio, 4, RoundingMode.HALF_UP)


        // Ratios within 0.1 of 1 count as square. For example, 1080x1000 gives 1.08, which is
        // square. 1080x980 gives 1.1020, which is not square, so it is landscape.
        val isSquareAR = abs(aspectRatioRounded - 1.0) <= 0.1
        // portrait if not square and taller than wide
        val isPortraitAR = !isSquareAR && height > width

        // This runs before the orientation checks, so 3840x2160 reports the 4K error rather than a
        // too-wide error. 3840x2000 is not caught here and fails as landscape too-wide instead.
        if (width >= 3840 && height >= 2160) {
            return VideoError.InstagramResolution4kError
        }
        if (isSquareAR) {
            // sizes > 1080x1080
            if (width > 1080) {
                return VideoError.InstagramResolutionTooWideError
            }
            if (height > 1080) {
                return VideoError.InstagramResolutionError
            }
        } else if (isPortraitAR) {
            // 1080x1920
            if (width > 1080) {
                return VideoError.InstagramResolutionTooWideError
            }
            if (height > 1920) {
                return VideoError.InstagramResolutionError
            }
        } else {
            // landscape: 1920x1080
            if (width > 1920) {
                return VideoError.InstagramResolutionTooWideError
            }
            if (height > 1080) {
                return VideoError.InstagramResolutionError
            }
        }

        return null
    }

    private fun clearUriQuery(uri: Uri) = uri.buildUpon()
        .clearQuery()
        .build()

    /**
     * Validates a video file for posting on a specific social network.
     *
     * Performs validation checks including:
     * - Format validation (MP4, MOV)
     * - File size limits (max 4GB)
     * - Duration limits from [SocialPostVideo]
     * - Frame rate validation (23-60 fps, when known)
     * - Network-specific resolution validations
     *
     * @param mediaFileInfo The video file information including MIME type, duration, frame rate, dimensions, and file size
     * @param network The target social network for validation (determines rules to apply)
     * @return A [VideoError] if validation fails, null if validation passes
     */
    fun validateVideoForNetwork(
        mediaFileInfo: MediaFileInfo?,
        network: SocialNetwork?,
    ): VideoError? {

        if (mediaFileInfo == null) {
            return VideoError.ReadVideoInfoError
        }

        // A null name, or a name without a dot, gives an empty extension, which is rejected.
        val fileExtension = mediaFileInfo.fileName?.substringAfterLast('.', "")?.lowercase() ?: ""
        if (fileExtension != VideoFormat.MP4.getExtension() && fileExtension != VideoFormat.MOV.getExtension()) {
            return VideoError.UnsupportedTypeError
        }

        // A missing size counts as 0, so it never fails the size limit.
        val fileSize = mediaFileInfo.fileSize ?: 0L

        // 4 GB
        if (fileSize > 4_294_967_296L) {
            return VideoError.FileTooLargeError
        }

        // A missing duration counts as 0 ms and is checked against the range like any other value.
        val duration = mediaFileInfo.durationMillis ?: 0L
        if (duration < SocialPostVideo.minDuration.inWholeMilliseconds ||
            duration > SocialPostVideo.maxDuration.inWholeMilliseconds
        ) {
            return VideoError.DurationError
        }

        val frameRate = mediaFileInfo.frameRate ?: 0f
        // A missing, zero or negative frame rate skips this check. Both bounds are inclusive, so
        // 23 and 60 fps pass.
        if (frameRate > 0 && (frameRate < 23f || frameRate > 60f)) {
            return VideoError.FrameRateError
        }


        // A null network or any other network skips the resolution checks.
        return when (network) {
            SocialNetwork.INSTAGRAM, SocialNetwork.INSTAGRAM_NATIVE -> {
                classifyResolutionAspectAware(mediaFileInfo)
            }

            SocialNetwork.FACEBOOK, SocialNetwork.LINKEDIN -> {
                classifyResolutionStandard(mediaFileInfo)
            }

            else -> {
                null
            }
        }
    }


    suspend fun isVideoUrlValid(videoUrl: String?): Boolean {
        if (videoUrl.isNullOrEmpty()) {
            AppLog.warn("Draft video content has no video URL")
            return false
        }

        return try {
            val result = socialVideoUseCases.checkVideoUrlValidity.fetchToken(videoUrl) as Result<Boolean>
            // The return inside getOrElse exits isVideoUrlValid itself, not just the lambda.
            val isValid = result.getOrElse {
                AppLog.logErrorWithException(
                    it,
                    "Failed to check video URL validity: $videoUrl"
                )
                return false
            }
            isValid
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Error checking expired draft video content")
            false
        }
    }

    suspend fun generateThumbnail(
        uri: Uri,
        mediaFileInfo: MediaFileInfo
    ): Uri? {
        return try {
            // Only the text after the last dot is replaced, so "clip.mp4" becomes "clip.png". A
            // name without a dot is left unchanged.
            val fileName = mediaFileInfo.fileName?.replaceAfterLast(
                ".",
                "png"
            ) ?: "thumbnail_${System.currentTimeMillis()}.png"
            val saveFileResult = socialVideoUseCases.getThumbnailForVideoFile.saveFile(uri, fileName) as Result<Uri>
            saveFileResult.getOrNull()
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Failed to get thumbnail for video file")
            null
        }
    }

    fun isVideoUploadAllowed(): Boolean {
        // This returns true when the active network is metered.
        return socialVideoUseCases.isActiveNetworkMetered()
    }

    /**
     * Upload a video
     * 1. Fetch upload url & object id
     * 2. Upload video and thumbnail
     * 3. Rename the cached files to the object id
     *
     * @param scope CoroutineScope to launch upload jobs
     * @param videoUri The URI of the video file to upload
     * @param fileName The file name of the video
     * @param thumbnailUri The URI of the thumbnail to upload
     * @param actionCallback Callback receiving the video upload progress
     * @return UploadVideoResult containing upload status and video/thumbnail URLs if successful
     */
    suspend fun uploadVideo(
        scope: CoroutineScope,
        videoUri: Uri,
        fileName: String,
        thumbnailUri: Uri,
        actionCallback: (Int) -> Unit,
        exceptionHandler: Job,
    ): UploadVideoResult {
        // Both upload coroutines write this concurrently. If both fail, whichever writes last
        // decides the reported error.
        var videoError: VideoError.UploadError? = null
        var newObjectId: String? = null
        var videoUrl: String? = null
        var thumbnailUrl: String? = null
        // These start as the original URIs, so the originals are kept when a rename returns null.
        var renamedVideoUri: Uri? = videoUri
        var renamedThumbnailUri: Uri? = thumbnailUri

        try {

            // If no URL object comes back, the result holds only the error, with no URLs or object
            // id.
            val getUploadUrlObjectResult = socialVideoUseCases.getUploadVideoUrlObject.logout() as Result<UploadVideoObject>
            val uploadUrlObject = getUploadUrlObjectResult.getOrNull()

            if (uploadUrlObject != null) {

                videoUrl = uploadUrlObject.uploadUrl
                thumbnailUrl = uploadUrlObject.thumbnailUploadUrl

                // The thumbnail and video upload concurrently in the caller's scope. Thumbnail
                // progress is discarded.
                val thumbnailUploadJob = scope.launch {
                    try {
                        val uploadThumbnailResult = socialVideoUseCases.uploadVideo.openFile(
                            uploadUrlObject.thumbnailUploadUrl,
                            thumbnailUri,
                            "image/png",
                            {},
                            exceptionHandler
                        ) as Result<Int>
                        val thumbnailResponse = uploadThumbnailResult.getOrNull()
                        if (thumbnailResponse == null) {
                            AppLog.error("Failed to upload video thumbnail")
                            videoError =
                                VideoError.UploadError(
                                    ResourceIdTable.uploadFailed,
                                    ResourceIdTable.uploadFailedDetail
                                )
                        }
                    } catch (e: Exception) {
                        AppLog.logErrorWithException(e, "Failed to upload video thumbnail")
                        videoError =
                            VideoError.UploadError(
                                ResourceIdTable.genericError,
                                ResourceIdTable.uploadFailed
                            )
                    }
                }
                val videoUploadJob = scope.launch {
                    try {
                        val uploadVideoResult = socialVideoUseCases.uploadVideo.openFile(
                            uploadUrlObject.uploadUrl,
                            videoUri,
                            fileName,
                            actionCallback,
                            exceptionHandler
                        ) as Result<Int>
                        val videoResponse = uploadVideoResult.getOrNull()
                        if (videoResponse == null) {
                            AppLog.error("Failed to upload video")
                            videoError =
                                VideoError.UploadError(
                                    ResourceIdTable.uploadFailed,
                                    ResourceIdTable.uploadFailedDetail
                                )
                        }
                    } catch (e: CancellationException) {
                        AppLog.logErrorWithException(e, "Upload is cancelled by user")
                        videoError =
                            VideoError.UploadError(ResourceIdTable.uploadCancelled, ResourceIdTable.uploadCancelledDetail, true)
                    } catch (e: Exception) {
                        AppLog.logErrorWithException(e, "Failed to upload video thumbnail")
                        videoError =
                            VideoError.UploadError(
                                ResourceIdTable.genericError,
                                ResourceIdTable.uploadFailed
                            )
                    }
                }


                // wait for both uploads to finish
                joinAll(thumbnailUploadJob, videoUploadJob)
                // This runs after both jobs finish, whether or not they succeeded. So the object
                // id is returned and the files are renamed even when videoError is set.
                val videoUrlObjectId = uploadUrlObject.objectId
                newObjectId = videoUrlObjectId
                renamedVideoUri =
                    socialVideoUseCases.renameCachedFileUseCase.readFile(videoUri, videoUrlObjectId) as Uri? ?: renamedVideoUri
                renamedThumbnailUri = socialVideoUseCases.renameCachedFileUseCase.readFile(thumbnailUri, videoUrlObjectId) as Uri? ?: renamedThumbnailUri

            } else {
                return UploadVideoResult(
                    uploadError = VideoError.UploadError(ResourceIdTable.uploadFailed, ResourceIdTable.uploadFailedDetail)
                )
            }

        } catch (e: CancellationException) {
            AppLog.logErrorWithException(e, "Upload is cancelled by user")
            videoError =
                VideoError.UploadError(ResourceIdTable.uploadCancelled, ResourceIdTable.uploadCancelledDetail, true)
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Failed to get upload video URL object")
            videoError = VideoError.UploadError(ResourceIdTable.genericError, ResourceIdTable.uploadFailed)
        }

        // The query part is dropped from the upload URLs. For example, ".../a.mp4?sig=x" becomes
        // ".../a.mp4".
        return UploadVideoResult(
            newObjectId,
            videoUrl?.let {  clearUriQuery(it.toUri()).toString() },
            thumbnailUrl?.let {  clearUriQuery(it.toUri()).toString() },
            localVideoUri = renamedVideoUri?.toString(),
            localThumbnailUri = renamedThumbnailUri?.toString(),
            uploadError = videoError
        )
    }
}
