/*
 * Base for sprite layers on a video. R and u return true outright when f is set, and R
 * additionally requires videoState.J(). Otherwise both fall back to isInTimeRange, which compares
 * the current time from videoState.G() with the sprite's start e1() and end L0(). isInteractive
 * combines W and o0() of the settings.
 */
package app.layer

import ly.img.android.pesdk.backend.layer.base.h_2
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

abstract class VideoSpriteLayer(stateHandler: StateHandler, private val settings: SpriteLayerSettings) : h_2(stateHandler) {
    private val loadStateLazy by lazy { stateHandler.getStateModel(LoadState::class.java) }
    private val videoState: VideoState by lazy { stateHandler.getStateModel(VideoState::class.java) as VideoState }

    /**
     * Both ends are inclusive: with start 2 and end 5, time 5 counts as in range, but 5.1 does
     * not.
     */
    private val isInTimeRange: Boolean
        get() {
            val start = settings.e1()
            val end = settings.L0()
            val time = videoState.G()
            return start <= time && time <= end
        }

    override fun R(): Boolean = if (f && videoState.J()) true else isInTimeRange

    val isInteractive: Boolean
        get() {
            val layerSettings: AbsLayerSettings = settings
            return layerSettings.W || layerSettings.o0()
        }

    override fun u(): Boolean = if (f) true else isInTimeRange
}
