package ly.img.engine

import java.nio.ByteBuffer

/**
 * Contains the requested [VideoThumbnailResult.frameIndex] and the raw [VideoThumbnailResult.imageData] of a video thumbnail.
 *
 * @suppress
 */
@Suppress("unused")
internal class VideoThumbnailResult(
    /**
     * The frame index of the raw image.
     */
    val frameIndex: Int,
    /**
     * The width of the raw image.
     */
    val width: Int,
    /**
     * The height of the raw image.
     */
    val height: Int,
    /**
     * The raw pixels of the image of type [java.nio.ByteBuffer].
     */
    val imageData: ByteBuffer
)
