/*
 * Picks the next audio encoder name for a MIME type, using a filter that also checks the sample
 * rate.
 */
package ly.img.engine.internal.android.codec

import unnamed.AudioCodecFilter
import unnamed.CodecStateBase

class AudioEncoderState : CodecStateBase() {
    fun getNextCodecName(mimeType: String, sampleRate: Int): String? =
        internalGetNextCodecName(mimeType, AudioCodecFilter(mimeType, sampleRate))
}
