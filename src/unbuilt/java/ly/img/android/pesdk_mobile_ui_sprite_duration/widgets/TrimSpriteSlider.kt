/*
 * Adapts the generic TrimSlider to edit the selected sprite layer's start and end times inside the
 * video's trim range. Each getter and setter lambda reads or writes the SpriteLayerSettings of
 * LayerListSettings' selected layer, and every setter does nothing when that layer is not a
 * sprite. State models are fetched lazily from stateHandler, and time labels are shown relative to
 * the trim start.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.widgets

import android.content.Context
import android.util.AttributeSet
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.MathUtils
import theme.ThemeKeys

open class TrimSpriteSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TrimSlider(context, attrs, defStyleAttr) {

    private val layerSettings: LayerListSettings by lazy { stateHandler.getStateModel(LayerListSettings::class.java) }
    private val trimSettings: TrimSettings by lazy { stateHandler.getStateModel(TrimSettings::class.java) }
    private val videoState: VideoState by lazy { stateHandler.getStateModel(VideoState::class.java) }

    /**
     * Null when the selected layer is missing or is not a SpriteLayerSettings.
     */
    private val spriteTrimSettings: SpriteLayerSettings?
        get() = layerSettings.selectedLayer as? SpriteLayerSettings

    override fun formatSeconds(timeInNanoseconds: Long): String {
        // Labels count from the trim start: with the trim starting at 2 s, a time of 5 s shows as
        // 3 s.
        return super.formatSeconds(timeInNanoseconds - trimSettings.clampedStartTime)
    }

    init {
        checkLimits = false

        themeReader.setValues(arrayOf(
            ThemeKeys.SHOW_CURRENT_TIME to false,
            ThemeKeys.SHOW_TIME_LABELS to true,
            ThemeKeys.SHOW_TIME_BAR to true,
            ThemeKeys.ENABLE_SEEK_ON_DRAG to false
        ))

        // The slider's visible window spans from the trim start to trimLength, the same bounds all
        // setters clamp to.
        minVisibleTimeInNano = trimSettings.clampedStartTime
        maxVisibleTimeInNano = trimSettings.trimLength

        // Start time
        getStartTimeInNanoseconds = {
            val spriteTrimSettings = spriteTrimSettings
            (spriteTrimSettings?.startTimeInNano ?: 0L).coerceAtLeast(trimSettings.clampedStartTime)
        }
        // The value is moved back by one frame plus 1 ns and clamped between the trim start and
        // the smaller of trimLength and end minus 1 s (at least 0): with 40 ms frames, a 0 to 20 s
        // trim and end at 10 s, dragging to 5 s stores 4.960000001 s, while dragging to 9.5 s
        // stores 9 s, keeping at least one second before the end.
        setStartTimeInNanoseconds = { startTime ->
            spriteTrimSettings?.let {
                it.startTimeInNano = MathUtils.clampLong(
                    startTime - singleFrameDuration + 1L,
                    trimSettings.clampedStartTime,
                    trimSettings.trimLength.coerceAtMost((endTimeInNanoseconds - 1L * 1000L * 1000L * 1000L).coerceAtLeast(0L))
                )
            }

        }

        // Currently dragged time stamp
        getCurrentTimeInNanoseconds = { videoState.playbackPosition }
        // The returned time is clamped to the trim range. The seek itself uses the clamped drag
        // position, plus one frame minus 1 ns.
        setCurrentTimeInNanoseconds = { dragPosition ->
            val newCurrentTime = MathUtils.clampLong(
                dragPosition,
                trimSettings.clampedStartTime,
                trimSettings.trimLength
            )

            videoState.seekTo((selectedVideo?.toVideoTime(newCurrentTime) ?: newCurrentTime) + singleFrameDuration - 1L)

            newCurrentTime
        }

        // End time
        getEndTimeInNanoseconds = {
            val endTimeInNanoseconds = spriteTrimSettings?.endTimeInNano ?: -1L

            if (endTimeInNanoseconds < 0) trimSettings.trimLength else endTimeInNanoseconds.coerceAtMost(trimSettings.trimLength)
        }
        // Stored end is clamped between the later of trim start and current start, and trimLength;
        // the getter above treats a negative stored end as unset and shows trimLength instead.
        setEndTimeInNanoseconds = { value ->
            spriteTrimSettings?.let {
                it.endTimeInNano = MathUtils.clampLong(
                    value,
                    trimSettings.clampedStartTime.coerceAtLeast(startTimeInNanoseconds),
                    trimSettings.trimLength
                )
            }

        }

        // Batch change of start and end time
        setStartAndDuration = { startTime, duration ->
            spriteTrimSettings?.let {
                // Start is clamped so start plus duration stays within trimLength, keeping the
                // span's length: with trimLength 20 s, duration 5 s and start 17 s, start becomes
                // 15 s and end 20 s.
                val time = MathUtils.clampLong(
                    startTime,
                    trimSettings.clampedStartTime,
                    trimSettings.trimLength - duration
                )

                it.startTimeInNano = time
                it.endTimeInNano = time + duration
            }

        }

        // Only after dragging the end thumb does playback seek, to 1 ns before the sprite's end
        // time; other thumbs leave the position alone.
        onSeekDone = { dragThumb ->
            spriteTrimSettings?.let {
                if (dragThumb == TrimSlider.DraggingThumb.END) {
                    videoState.seekTo(it.endTimeInNano - 1L)
                }
            }
        }
    }
}
