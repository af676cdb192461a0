package social2

import android.net.Uri

/**
 * Represents information about a media file.
 *
 * @property uri The URI of the media file.
 * @property fileName The name of the media file.
 * @property fileSize The size of the media file.
 * @property mimeType The MIME type of the media file.
 * @property durationMillis The duration of the media file in milliseconds.
 * @property width The width of the media file.
 * @property height The height of the media file.
 * @property rotation The rotation of the media file.
 * @property frameRate The frame rate of the media file.
 * @property error An error message, if any.
 */
data class MediaFileInfo(
  val uri: Uri,
  val fileName: String? = null,
  val fileSize: Long? = null,
  val mimeType: String? = null,
  val durationMillis: Long? = null,
  val width: Int? = null,
  val height: Int? = null,
  val rotation: Int? = null,
  val frameRate: Float? = null,
  val error: String? = null
) {
  /**
   * Integer division drops the remainder, so 2999 ms gives 2 seconds. The result is null when the
   * duration is unknown.
   */
  fun getDurationSeconds(): Long? {
    return durationMillis?.let { it / 1000 }
  }
}
