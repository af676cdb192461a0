/*
 * Maps each video format to a file extension and MIME type, and maps a MIME type back to a format.
 * UNKNOWN is the fallback in both directions, giving "bin" and "application/octet-stream".
 */
package app.video3

enum class VideoFormat {
    MP4,
    MOV,
    UNKNOWN;

    fun getExtension(): String {
        return when (this) {
            MP4 -> "mp4"
            MOV -> "mov"
            UNKNOWN -> "bin"
        }
    }

    fun getMimeType(): String {
        return when (this) {
            MP4 -> "video/mp4"
            MOV -> "video/quicktime"
            UNKNOWN -> "application/octet-stream"
        }
    }

    companion object {
        /**
         * Matching is exact and case-sensitive, so "VIDEO/MP4" or null yields UNKNOWN.
         */
        fun fromMimeType(mimeTipe: String?): VideoFormat = when (mimeTipe) {
            "video/mp4" -> MP4
            "video/quicktime" -> MOV
            else -> UNKNOWN
        }
    }
}
