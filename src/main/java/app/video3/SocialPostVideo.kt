/*
 * Holds one post video's remote and local URLs, file name and size, upload state, format, upload
 * provider and optional length, plus fixed duration bounds.
 */
package app.video3

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

data class SocialPostVideo(
    val videoObjectId: String? = null,
    val videoUrl: String? = null,
    val thumbnailUrl: String? = null,
    val localVideoUrl: String? = null,
    val localVideoThumbnailUrl: String? = null,
    val fileName: String? = null,
    val fileSize: Long? = null,
    val uploadState: UploadState = UploadState.UPLOADED,
    val videoType: VideoFormat?,
    val videoSourceType: UploadProvider,
    val durationSeconds: Long? = null
) {
    /**
     * Bounds span 5 seconds to 15 minutes as Duration values; durationSeconds stays a raw Long.
     */
    companion object {
        val minDuration: Duration = 5.seconds
        val maxDuration: Duration = 15.minutes
    }
}
