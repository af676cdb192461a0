/*
 * Stands in for the img.ly SDK's VideoState as the photo editor reads it (the video's length). The
 * first commit's copy (src/unbuilt/.../VideoState.kt) is another version of the SDK: it drives
 * members of PlaybackClock that the first commit's PlaybackClock doesn't have (rebase()) and the
 * SDK's video decoding parts (VideoPart, VideoPartListener, the source's format info), which stand
 * nowhere: there is no video engine here. So no video length is known.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

open class VideoState : ImglyState() {

    /** The video's length in nanoseconds, -1 while unknown. */
    val duration: Long
        get() = -1L

    /** Whether the video plays (the main menu's play option); without a video engine, start and stop only set it. */
    var isPlaying: Boolean = false
        private set

    fun startVideo() {
        isPlaying = true
    }

    fun stopVideo() {
        isPlaying = false
    }
}
