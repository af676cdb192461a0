package app.video3

/**
 * Enum class representing the video provider.
 * @property UNKNOWN The value is unknown.
 * @property S3 The S3.
 * @property FACEBOOK The Facebook.
 */
enum class UploadProvider {
    S3,
    FACEBOOK,
    UNKNOWN;

    /**
     * Matching ignores case, so "FaceBook" gives FACEBOOK. Null or any other string gives UNKNOWN.
     */
    companion object {
        /**
         * Returns the UploadProvider for the given string.
         * @param videoSourceType The video source type to convert.
         * @return The converted value.
         */
        fun fromString(videoSourceType: String?): UploadProvider = when (videoSourceType?.lowercase()) {
            "s3" -> S3
            "facebook" -> FACEBOOK
            else -> UNKNOWN
        }
    }
}
