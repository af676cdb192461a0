/*
 * Carries one upload's outcome: an object id, remote and local video and thumbnail locations, or
 * an upload error, all nullable.
 */
package app.video3

data class UploadVideoResult(
    val videoObjectId: String? = null,
    val destinationVideUrl: String? = null,
    val destinationThumbnailUrl: String? = null,
    val localVideoUri: String? = null,
    val localThumbnailUri: String? = null,
    val uploadError: VideoError.UploadError? = null
)
