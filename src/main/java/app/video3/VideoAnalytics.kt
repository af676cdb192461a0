package app.video3

import app.util.millisToDuration
import app.social3.SocialVideoUseCases
import app.util2.AppLog
import app.util2.formatFileSize
import com.melvevex.toolkit.model.SocialNetwork
import social2.MediaFileInfo
import java.math.BigDecimal
import java.math.RoundingMode

fun VideoError.toKeyName() = when (this) {
    is VideoError.ReadVideoInfoError -> "metadata" // missing metadata info.
    is VideoError.FileTooLargeError -> "size" // too large file size
    is VideoError.DurationError -> "duration" // video duration
    is VideoError.FrameRateError -> "fps" // video frame rate
    is VideoError.UnsupportedTypeError -> "type" // invalid video extension
    is VideoError.UploadError -> "upload" // upload failed
    is VideoError.InstagramResolution4kError -> "4k"
    // These dimension errors are matched by equality and all share the "resolution" key. The
    // Instagram 4K error keeps its own "4k" key.
    VideoError.FacebookLinkedInHeightTooNarrowError,
    VideoError.FacebookLinkedInResolutionTooHighError,
    VideoError.FacebookLinkedInWidthTooNarrowError,
    VideoError.FacebookLinkedInWidthTooWideError,
    VideoError.InstagramResolutionError,
    VideoError.InstagramResolutionTooWideError,
    VideoError.InstagramWidthTooNarrowError,
    -> "resolution" // video dimentions
}

/**
 * Rounds the value to the given number of decimal places.
 */
fun roundDecimal(value: Double, places: Int, roundingMode: RoundingMode): Double {
    // Starting from value.toString() rounds the shortest decimal form, not the exact binary value.
    // For example, 2.675 to 2 places with HALF_UP gives 2.68, whereas BigDecimal(2.675) would give
    // 2.67.
    return BigDecimal(value.toString()).setScale(places, roundingMode).toDouble()
}

/**
 * Builds analytical properties:
 * network type, video metadata properties and error
 */
fun SocialVideoUseCases.buildAnalyticsProperties(
    videoInfo: MediaFileInfo?,
    network: SocialNetwork?,
    error: VideoError?,
): Map<String, Any> {
    // Any connection that is not metered (cellular) is reported as "wifi".
    val networkTypeProperty = if (isActiveNetworkMetered()) "cellular" else "wifi"
    val videoInfoProperties = videoInfo?.run {
        mapOf(
            "video_size" to formatFileSize(fileSize ?: 0),
            "video_duration" to millisToDuration(durationMillis ?: 0L).seconds.toInt(),
            "video_extension" to fileName?.substringAfterLast('.', "")?.lowercase().orEmpty(),
            "network_type" to networkTypeProperty,
        )
    }
        ?: run {
            // Here video_size is the number 0, while the other branch stores a formatted string.
            AppLog.warn("Video info is null, cannot create analytical properties")
            mapOf(
                "video_size" to 0,
                "video_duration" to 0,
                "video_extension" to "",
                "network_type" to networkTypeProperty,
            )
        }

    // The validation and platform keys are added only when error or network is non-null.
    return videoInfoProperties.toMutableMap().apply {
        error?.let {
            put("video_validation", it.toKeyName())
        }
        network?.let {
            put("platform", it.analyticalName)
        }
    }
}
