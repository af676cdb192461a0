package ly.img.android.pesdk.backend.decoder

import android.media.MediaCodec
import android.media.MediaFormat

import java.nio.ByteBuffer

/**
 *
 * Interface to implement a media decoder.
 * It provides all required function to pull the data directly from a [MediaCodec].
 */
interface MediaDecoder {

  /**
   * Allocates a new [ByteBuffer]
   */
  fun createSampleBuffer(): ByteBuffer

  /**
   * Pull decode data without extracting them via [pullNextSampleData].
   */
  fun pullNextRawData(onFrameReached: (info: MediaCodec.BufferInfo, buffer: ByteBuffer) -> Any): Boolean

  /**
   * Call this function to pull a new sample data from the [MediaDecoder].
   */
  fun pullNextSampleData(buffer: ByteBuffer, info: MediaCodec.BufferInfo)

  /**
   * Return the used [MediaFormat] for this stream.
   */
  fun streamingFormat(): MediaFormat

  /**
   * Call this function to stop/release the decoder
   */
  fun release()
}
