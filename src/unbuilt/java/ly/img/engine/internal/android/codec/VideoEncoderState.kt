/*
 * Sets up a MediaCodec video encoder fed through an input Surface, which is bound as the engine's
 * recordable GL context so engine rendering reaches the encoder. init builds the MediaFormat and
 * picks a codec by name, falling back to one chosen by type. It then attaches an EncoderCallback
 * on a private HandlerThread, configures the codec, creates the input surface, binds it and starts
 * the codec. finish signals end of input, and cleanup releases the codec and surface once and
 * stops the thread. Construction registers the instance in runningEncoders under ubqId, cleanup
 * unregisters it, and releaseLock keeps finish and cleanup from overlapping.
 */
package ly.img.engine.internal.android.codec

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Size
import android.view.Surface
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ly.img.engine.internal.api.core.CoreNativeApi
import unnamed.CodecHolder
import unnamed.CodecNameSelector
import unnamed.CodecStateBase
import unnamed.MathUtils

class VideoEncoderState(
    val ndkCodecServiceHandle: Long,
    val encoderHandle: Int,
    internal val ubqId: Int,
) : CodecStateBase() {
    /**
     * This is set only after init succeeds, so finish and cleanup before that touch no codec.
     */
    private var mediaCodec: MediaCodec? = null

    private var inputSurface: Surface? = null
    private var lastOutputBufferId: Int = -1

    /**
     * Codec callbacks run on this dedicated thread, not on the engine thread.
     */
    private val handlerThread = HandlerThread("VideoEncoderThread").also {
        it.start()
    }
    private val handler = Handler(handlerThread.looper)

    internal val engineThread: Handler
    internal val releaseLock = ReentrantLock(true)
    var isReleased = false

    init {
        lastOutputBufferId = -1
        // This captures the constructing thread's Looper. requireNonNull throws if that thread has
        // no Looper.
        engineThread = Handler(Objects.requireNonNull(Looper.myLooper()))
        // Registering replaces any earlier encoder stored for the same ubqId.
        runningEncoders[ubqId] = this
    }

    private fun Float.butMin(min: Float): Float = maxOf(this, min)

    /**
     * Compares two sizes by their pixel count.
     */
    fun Size.compareTo(other: Size): Int = (height * width).compareTo(other.height * other.width)

    /**
     * Returns the size that is the maximum of the specified size but keeps the original aspect ratio.
     */
    fun Size.maxButKeepAspect(maxSize: Size): Size {
        var newWidth = width
        var newHeight = height
        if (width > maxSize.width || height > maxSize.height) {
            if (width / maxSize.width.toFloat().butMin(1.0f) > height / maxSize.height.toFloat().butMin(1.0f)) {
                newWidth = maxSize.width
                newHeight = MathUtils.roundToInt((height * newWidth).toDouble() / width)
            } else {
                newHeight = maxSize.height
                newWidth = MathUtils.roundToInt((width * newHeight).toDouble() / height)
            }
        }
        return Size(newWidth, newHeight)
    }

    private fun getNextCodecName(mimeType: String, width: Int, height: Int, frameRate: Int): String? =
        internalGetNextCodecName(mimeType, CodecNameSelector(mimeType, width, height, frameRate, this))

    fun finish() {
        releaseLock.withLock {
            if (!isReleased) {
                // signalEndOfInputStream applies to Surface input, and afterwards the encoder
                // emits an end-of-stream output buffer.
                mediaCodec?.signalEndOfInputStream()
            }
        }
    }

    fun cleanup() {
        releaseLock.withLock {
            if (!isReleased) {
                // The two-argument remove deletes the entry only while it still points to this
                // instance, so a newer encoder for the same ubqId stays registered.
                runningEncoders.remove(ubqId, this)
                isReleased = true
                mediaCodec?.release()
                mediaCodec = null
                inputSurface?.release()
                inputSurface = null
            }
        }
        // This runs outside the lock and on every call. quitSafely handles messages already due
        // and then stops the looper.
        handlerThread.quitSafely()
    }

    fun init(formatName: String, width: Int, height: Int, frameRate: Float, bitrate: Int): String? {
        // The frame rate is truncated, so 29.97 becomes 29.
        val targetFrameRate = frameRate.toInt()
        var targetBitRate = bitrate
        if (targetBitRate <= 0) {
            // The default bitrate is a quarter bit per pixel per frame. For example,
            // 1920*1080*30/4 gives 15,552,000 bit/s.
            targetBitRate = width * height * targetFrameRate / 4
        }
        // KEY_I_FRAME_INTERVAL is in seconds. At 30 fps, 150/30+0.5 truncates to 5 seconds, which
        // is a keyframe about every 150 frames. At 60 fps the result is 3 seconds.
        val iFrameInterval = (KEYFRAME_INTERVAL / frameRate + 0.5f).toInt()

        val format = MediaFormat().also { format ->
            format.setString(MediaFormat.KEY_MIME, formatName)
            // COLOR_FormatSurface is required for an encoder that takes its input from
            // createInputSurface.
            format.setInteger(
                MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
            )
            format.setInteger(MediaFormat.KEY_WIDTH, width)
            format.setInteger(MediaFormat.KEY_HEIGHT, height)
            format.setInteger(MediaFormat.KEY_FRAME_RATE, targetFrameRate)
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval)
            format.setInteger(MediaFormat.KEY_BIT_RATE, targetBitRate)
        }

        val tdb = CodecHolder()
        var surface: Surface? = null
        try {
            val codec =
                getNextCodecName(formatName, width, height, targetFrameRate)
                    ?.let { MediaCodec.createByCodecName(it) }
                    ?: MediaCodec.createEncoderByType(formatName)
            tdb.codec = codec
            // MediaCodec requires setCallback before configure for asynchronous mode.
            val callback = EncoderCallback(this, tdb)
            codec.setCallback(callback, handler)
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            // createInputSurface must come after configure and before start.
            surface = codec.createInputSurface()

            // Binding happens before start so the engine's GL output targets the encoder surface.
            CoreNativeApi.bindRecordableContext(ubqId, surface, width, height)

            codec.start()
            // The fields are assigned only after start succeeds, so a failed init leaves them
            // unset.
            mediaCodec = codec
            inputSurface = surface
            return null
        } catch (e: Exception) {
            // Partly built resources are released here. Errors from releasing them are swallowed
            // so that the original message is the one returned.
            try {
                tdb.codec?.release()
                surface?.release()
                inputSurface = null
            } catch (ignored: Throwable) {
            }
            return e.message ?: "initVideoEncoder failed."
        }
    }

    companion object {
        /**
         * This map is shared by all instances and keyed by ubqId, so each ubqId maps to at most
         * one encoder at a time.
         */
        val runningEncoders = ConcurrentHashMap<Int, VideoEncoderState>()
        private const val KEYFRAME_INTERVAL = 150.0f
    }
}
