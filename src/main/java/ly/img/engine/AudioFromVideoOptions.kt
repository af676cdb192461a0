package ly.img.engine

/**
 * Options for taking audio from a video; by default trim settings are kept and the video stays
 * unmuted.
 */
data class AudioFromVideoOptions(
    /**
     * Whether the trim settings of the video should be kept.
     */
    val keepTrimSettings: Boolean = true,
    /**
     * Whether the original video should be muted.
     */
    val muteOriginalVideo: Boolean = false,
)
