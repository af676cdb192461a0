package ly.img.engine

/**
 * Holds one chunk of audio samples. This is not a data class, so two results are equal only if
 * they are the same instance.
 */
class AudioThumbnailResult(
    /**
     * The index of the chunk.
     */
    val chunkIndex: Int,
    /**
     * The samples of this chunk.
     */
    val samples: List<Float>,
)
