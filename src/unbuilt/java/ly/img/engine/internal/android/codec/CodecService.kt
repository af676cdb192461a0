/*
 * Keeps one registry per ubqId that creates, finds and destroys video and audio decoders by
 * integer handle, and declares native callbacks for decoded frames, audio chunks and encoded
 * output. Instances come from getInstance, and releaseInstance tears them down along with all
 * their decoders. A fair read/write lock guards the handle counter and both maps. Creating and
 * destroying take the write lock, while updates take the read lock and can run together.
 * updateVideo and updateAudioPosition return failures as strings through the per-thread
 * JniErrorState, with null meaning success.
 */
package ly.img.engine.internal.android.codec

import android.util.Log
import dalvik.annotation.optimization.FastNative
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import unnamed.AudioDecoderFactory
import unnamed.JniErrorRegistry
import unnamed.JniErrorState
import unnamed.JniException
import unnamed.VideoDecoder
import unnamed.VideoDecoderFactory

/**
 * The constructor is private, so instances come only from getInstance.
 */
class CodecService private constructor(private val ubqId: Int) {
    /**
     * One counter serves both maps, so handles are unique across video and audio. For example,
     * creating a video decoder and then an audio decoder yields handles 0 and 1.
     */
    private var nextHandle = 0

    /**
     * The fair lock grants access in arrival order, so a steady stream of reads cannot starve
     * create and destroy.
     */
    private val readWriteLock = ReentrantReadWriteLock(true)

    /**
     * These are plain HashMaps because every access goes through readWriteLock.
     */
    private val videoDecoders = hashMapOf<Int, VideoDecoder>()
    private val audioDecoders = hashMapOf<Int, AudioDecoder>()

    fun createVideoDecoder(ndkInstanceHandle: Long, avContainer: Long, textureHandle: Int): Int =
        readWriteLock.write {
            // The post-increment returns the old value, which is passed to the factory and also
            // used as the map key.
            nextHandle++.also {
                videoDecoders[it] =
                    VideoDecoderFactory(this, ndkInstanceHandle, avContainer, textureHandle)(it)
            }
        }

    fun destroyVideoDecoder(decoderHandle: Int) =
        readWriteLock.write {
            // A missing handle is only logged. The trailing Unit makes the function return Unit
            // instead of the result type of the elvis expression.
            videoDecoders.remove(decoderHandle)?.release()
                ?: Log.e("CodecService", "Decoder $decoderHandle not found while destroyVideoDecoder.")
            Unit
        }

    @FastNative
    external fun onVideoFrameAvailable(ndkCodecServiceHandle: Long, decoderHandle: Int, frame: Int)

    /**
     * Updates the decoder to the given frame and returns an error message, or null on success.
     */
    fun updateVideo(decoderHandle: Int, frame: Int): String? {
        val state = JniErrorRegistry.states.getOrPut(Thread.currentThread()) { JniErrorState() }
        state.message = null
        state.cause = null
        try {
            readWriteLock.read {
                val decoder = videoDecoders[decoderHandle] ?: run {
                    val message = "VideoDecoder $decoderHandle not found while updateVideo."
                    state.message = message
                    state.cause = null
                    // Throwing leaves the read block once the message is recorded. The
                    // JniException catch below ignores it because the state already holds the
                    // message.
                    throw JniException(message, null)
                }
                // updateFrame returns null on success or an error message, which is copied into
                // the state.
                decoder.updateFrame(frame)?.let { state.message = it }
            }
        } catch (ignored: JniException) {
            // the message is already recorded in the error state
        } catch (e: Exception) {
            // Any other exception is recorded under a generic message, with the exception kept as
            // its cause.
            state.message = "UncatchedJniException"
            state.cause = e
        }
        return state.describe()?.also { Log.e("VideoDecoder", it) }
    }

    fun invalidateVideoTexture(decoderHandle: Int, textureId: Int) {
        readWriteLock.read {
            // A missing decoder is only logged here, and no error goes back to the caller.
            videoDecoders[decoderHandle]?.invalidateTexture(textureId) ?: run {
                Log.e("CodecService", "Decoder $decoderHandle not found while invalidateVideoTexture.")
            }
        }
    }

    fun createAudioDecoder(ndkInstanceHandle: Long, avContainer: Long): Int =
        readWriteLock.write {
            nextHandle++.also {
                audioDecoders[it] =
                    AudioDecoderFactory(this, ndkInstanceHandle, avContainer)(it)
            }
        }

    fun destroyAudioDecoder(decoderHandle: Int) =
        readWriteLock.write {
            audioDecoders.remove(decoderHandle)?.release()
                ?: Log.e("CodecService", "Decoder $decoderHandle not found while destroyVideoDecoder.")
            Unit
        }

    /**
     * Moves the decoder to the given chunk and returns an error message, or null on success.
     */
    fun updateAudioPosition(decoderHandle: Int, chunkIndex: Int): String? {
        val state = JniErrorRegistry.states.getOrPut(Thread.currentThread()) { JniErrorState() }
        state.message = null
        state.cause = null
        try {
            readWriteLock.read {
                val decoder = audioDecoders[decoderHandle] ?: run {
                    val message = "AudioDecoder $decoderHandle not found while updateAudioPosition."
                    state.message = message
                    state.cause = null
                    throw JniException(message, null)
                }
                // fillChunk follows the same contract as updateFrame: null means success,
                // otherwise it returns a message.
                decoder.fillChunk(chunkIndex)?.let { state.message = it }
            }
        } catch (ignored: JniException) {
            // the message is already recorded in the error state
        } catch (e: Exception) {
            state.message = "UncatchedJniException"
            state.cause = e
        }
        return state.describe()?.also { Log.e("AudioDecoder", it) }
    }

    @FastNative
    external fun onAudioChunkAvailable(
        ndkCodecServiceHandle: Long,
        decoderHandle: Int,
        chunkIndex: Int,
        inputBuffer: ByteBuffer,
        inputBufferSize: Int,
        channelCount: Int
    ): Boolean

    @FastNative
    external fun audioBufferNeedChunk(
        ndkCodecServiceHandle: Long,
        decoderHandle: Int,
    ): Int

    @FastNative
    external fun onEncodedFrameAvailable(
        ndkCodecServiceHandle: Long,
        encoderHandle: Int,
        outputBuffer: ByteBuffer,
        outputBufferSize: Int
    ): Boolean

    companion object {
        /**
         * Kotlin's getOrPut on a ConcurrentMap uses putIfAbsent, so racing callers get the same
         * instance, though the factory lambda may run more than once.
         */
        private val instances = ConcurrentHashMap<Int, CodecService>()

        @JvmStatic
        fun getInstance(ubqId: Int): CodecService = instances.getOrPut(ubqId) { CodecService(ubqId) }

        @JvmStatic
        fun releaseInstance(ubqId: Int) {
            // The instance is removed first so that later getInstance calls build a fresh one. The
            // write lock then waits for updates in progress before every decoder is released and
            // cleared.
            instances.remove(ubqId)?.also { codecService ->
                codecService.readWriteLock.write {
                    codecService.videoDecoders.forEach {
                        it.value.release()
                    }
                    codecService.videoDecoders.clear()
                    codecService.audioDecoders.forEach {
                        it.value.release()
                    }
                    codecService.audioDecoders.clear()
                }
            }
        }
    }
}
