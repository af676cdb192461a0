/*
 * Declares the native bindings that read metadata and encoded samples from a media container
 * identified by an opaque Long handle. Every function takes that handle as its first argument. The
 * video functions expose dimensions, codec configuration blobs, durations, presentation deltas,
 * frame times and keyframe lookup. The audio functions mirror these with sample rate, sample size,
 * channel and chunk counts. Encoded video and audio chunks are both written into a ByteBuffer that
 * the caller supplies.
 */
package ly.img.engine.internal.android.codec

import dalvik.annotation.optimization.FastNative
import java.nio.ByteBuffer

/**
 * The object holds no state of its own. Every member is external, so each call goes straight to
 * native code, and the caller must keep the container handle alive.
 */
object AVContainerAPI {
    @FastNative
    external fun getVideoWidth(containerHandle: Long): Int
    @FastNative
    external fun getVideoHeight(containerHandle: Long): Int
    @FastNative
    external fun getVideoInternalWidth(containerHandle: Long): Int
    @FastNative
    external fun getVideoInternalHeight(containerHandle: Long): Int
    /**
     * The blob getters return nullable arrays, so the native side can report that a piece of codec
     * configuration is absent.
     */
    @FastNative
    external fun getVideoCodecSPSData(containerHandle: Long): ByteArray?
    @FastNative
    external fun getVideoCodecPPSData(containerHandle: Long): ByteArray?
    @FastNative
    external fun getVideoCodecExtraData(containerHandle: Long): ByteArray?
    @FastNative
    external fun getVideoDuration(containerHandle: Long): Double
    @FastNative
    external fun getTotalDuration(containerHandle: Long): Double
    @FastNative
    external fun getVideoPresentationOffset(containerHandle: Long): Int
    @FastNative
    external fun getVideoMaxDecodePresentationDelta(containerHandle: Long): Int
    @FastNative
    external fun getVideoMaxPresentationDelta(containerHandle: Long): Int
    @FastNative
    external fun getVideoCodecString(containerHandle: Long): String?
    @FastNative
    external fun getTotalNumberOfVideoFrames(containerHandle: Long): Int
    /**
     * Frame times come back as a nullable LongArray, so callers must handle null as well as an
     * empty array.
     */
    @FastNative
    external fun getFrameTimes(containerHandle: Long): LongArray?
    @FastNative
    external fun findNearestKeyFrame(containerHandle: Long, frameIndex: Int): Int
    /**
     * Chunk bytes are written into the caller's inputBuffer, and the Int result is returned to the
     * caller unchanged.
     */
    @FastNative
    external fun getEncodedVideoChunk(
        containerHandle: Long,
        chunkIndex: Int,
        inputBuffer: ByteBuffer
    ): Int

    @FastNative
    external fun getAudioSampleRate(containerHandle: Long): Int

    @FastNative
    external fun getAudioBitsPerSample(containerHandle: Long): Int

    @FastNative
    external fun getNumberOfAudioChannels(containerHandle: Long): Int

    /**
     * The total audio frame count is a Long, unlike the Int video frame count.
     */
    @FastNative
    external fun getTotalNumberOfAudioFrames(containerHandle: Long): Long

    @FastNative
    external fun getAudioFramesPerChunk(containerHandle: Long): Int

    @FastNative
    external fun getTotalNumberOfAudioChunks(containerHandle: Long): Int

    @FastNative
    external fun getAudioDuration(containerHandle: Long): Double

    @FastNative
    external fun getAudioCodecString(containerHandle: Long): String?

    @FastNative
    external fun getAudioCodecMagicCookie(containerHandle: Long): ByteArray?

    @FastNative
    external fun getAudioCodecExtraData(containerHandle: Long): ByteArray?

    @FastNative
    external fun getEncodedAudioChunk(
        containerHandle: Long,
        chunkIndex: Int,
        inputBuffer: ByteBuffer
    ): Int
}
