package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import java.util.concurrent.TimeUnit

import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.clamp
import ly.img.android.pesdk.utils.convert

import config.ConfigFeature

/**
 * Represents a video trim specific settings. This class holds all information related to the mute state of the
 * video as well as the trim start / end point.
 */
open class TrimSettings(parcel: Parcel? = null) : ImglySettings(parcel) {

    ///////////////////////////////////////////////////////////////////////////////////////////
    //
    //       Public
    //
    ///////////////////////////////////////////////////////////////////////////////////////////

    /**
     * The video's duration in nanoseconds.
     */
    val videoLength: Long
        get() {
            return (getState(VideoState::class.java) as VideoState).duration
        }

    /**
     * The force trim mode, see [ForceTrim].
     */
    var forceTrimMode: ForceTrim by Property(
            ForceTrim.SILENT, ForceTrim::class.java, RevertStrategy.NONE, true,
            arrayOf<String>(), ConfigFeature.TRIM, null, null, null, null
    )

    /**
     * Defines if the editors audio is muted.
     */
    var isMuted: Boolean by Property(
            false, Boolean::class.javaObjectType, RevertStrategy.NONE, true,
            arrayOf("TrimSettings.MUTE_STATE"), null, null, null, null, null
    )

    /**
     * If `true` changing the trim length will shift the end time first and change the start time
     * only if needed.
     *
     * By default this is set to false.
     */
    private var allowEndFrameShiftingValue: Boolean by Property(
            false, Boolean::class.javaObjectType, RevertStrategy.NONE, true,
            arrayOf("TrimSettings.END_FRAME_SHIFTING"), null, null, null, null, null
    )

    /**
     * The start time of the trimming in nanoseconds.
     */
    private var startTimeValue: Long by Property(
            0L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
            arrayOf("TrimSettings.START_TIME"), ConfigFeature.TRIM, null, null, null, null
    )

    /**
     * Holder of the end time, kept to check if an end time has been set.
     */
    private var endTimeValueDelegate = Property(
            -1L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, false,
            arrayOf("TrimSettings.END_TIME"), ConfigFeature.TRIM, null, null, null, null
    )

    /**
     * The end time of the trimming in nanoseconds. -1L if unknown.
     */
    private var endTimeValue: Long by endTimeValueDelegate

    /**
     * The minimal length of the trim (in nanoseconds).
     *
     * @default: 500000000L (500ms)
     */
    private var minimalVideoLengthValue: Long by Property(
            500000000L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, false,
            arrayOf("TrimSettings.MIN_TIME"), ConfigFeature.TRIM, null, null, null, null
    )

    /**
     * The maximal length of the trim (in nanoseconds), -1L if not set.
     */
    private var maximumVideoLengthInNanosecondsValue: Long by Property(
            -1L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, false,
            arrayOf("TrimSettings.MAX_TIME"), ConfigFeature.TRIM, null, null, null, null
    )

    /**
     * Returns if the trim state has been modified.
     *
     * Returns true if the user has trimmed the video or else false.
     */
    override fun isTrimmed(): Boolean {
        // A trim counts as set once an end time has been assigned, but only if that end lies
        // before the end of the video or the start lies after 0 (the whole video is no trim).
        return super.isTrimmed() || endTimeValueDelegate.hasValue && (endTimeValue < videoLength || startTimeValue > 0)
    }

    final override fun isFeatureEnabled(configFeature: ConfigFeature?): Boolean {
        return when (configFeature) {
            // A null feature is treated as enabled. Any other feature must be contained in this
            // settings object.
            null -> true
            else -> configFeature in this
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    //
    //       Internal
    //
    ///////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the effective trim length this is [trimLength] or in its absents the video length.
     */
    val effectiveTrimLength: Long
        get() {
            val trimLength = trimLength
            // A non-positive trim length means no end has been set, so the whole video is used.
            return if (trimLength > 0) trimLength else videoLength
        }

    /**
     * The currently set trim length, clamped to the minimal and maximal trim length.
     * Setting it changes the number of nano seconds of the trim.
     */
    var trimLength: Long
        get() {
            var videoLength: Long? = videoLength
            // We need to check if we have a valid videoLength so we know the limits
            if (this.videoLength <= 1L) {
                videoLength = null
            }
            // When the video length is unknown, the upper bound is Long.MAX_VALUE, so only the
            // minimum and maximum trim lengths limit the result.
            val videoLengthClamp = videoLength ?: Long.MAX_VALUE

            // The returned value is an end position measured from the video start. For example,
            // start 2s, min 0.5s, max 10s, video 8s and end 12s clamp to the range 2.5s to 8s,
            // giving 8s.
            val startTime = startTimeValue

            var endTime = endTimeValue
            // If the trim is not defined we fall back to the video length.
            if (endTime <= 0) {
                endTime = this.videoLength
                // Set the trimLength to endTime when a maximum length has been specified.
                if (maximumVideoLengthInNanosecondsValue != -1L) {
                    // Reading this property writes the fallback end back through the setter when a
                    // maximum length is configured.
                    endTimeValue = endTime
                    trimLength = endTime
                }
            }

            // Returns a valid trim length by checking the current start and end time with
            // the minimal and maximal trim length.
            return endTime.clamp(
                    min = (startTime + minimalTrimLength).coerceAtMost(videoLengthClamp),
                    max = (startTime + maximumTrimLength).coerceAtMost(videoLengthClamp)
            )
        }
        set(value) {
            // A zero or negative value is stored unclamped. The getter treats any value of 0 or
            // less as "no end set".
            if (value <= 0) {
                if (endTimeValue != value) {
                    endTimeValue = value
                }
                return
            }

            // With end-frame shifting, the start is first clamped against the current range, and
            // then the new end is stored without clamping.
            if (allowEndFrameShiftingValue) {
                startTimeValue = clampedStartTime
                endTimeValue = value
            } else {
                val startTime = startTimeValue

                var videoLength: Long? = videoLength
                if (this.videoLength < 0) {
                    videoLength = null
                }
                // The end is kept between start+min and start+max and never goes past the video.
                // For example, start 1s, min 0.5s, max 4s and a value of 9s give 5s.
                val videoLengthClamp = videoLength ?: Long.MAX_VALUE

                // Recalculate the endTime
                endTimeValue = value.clamp(
                        min = (startTime + minimalTrimLength).coerceAtMost(videoLengthClamp),
                        max = (startTime + maximumTrimLength).coerceAtMost(videoLengthClamp)
                )
            }
        }

    /**
     * The remaining trim time from the clamped start to the effective end.
     */
    val remainingTrimLength: Long
        get() = effectiveTrimLength - clampedStartTime

    /**
     * A minimal duration of the video trim section.
     */
    val minimalTrimLength: Long
        get() {
            return minimalVideoLengthValue
        }

    /**
     * A maximal duration of the video trim section, or the video length if no maximum is set.
     */
    val maximumTrimLength: Long
        get() {
            val maximumVideoLength = maximumVideoLengthInNanosecondsValue
            if (maximumVideoLength > 0) {
                // A configured maximum is kept between the minimal length and the video length.
                // For example, a 20s maximum on an 8s video gives 8s.
                return maximumVideoLength.clamp(min = minimalVideoLengthValue,
                                                max = videoLength)
            }
            return videoLength
        }

    /**
     * Getter for a valid start time which means that start is clamped to
     * be within the min, max trim range.
     */
    val clampedStartTime: Long
        get() {
            // The start must leave at least the minimal and at most the maximal length before the
            // end. For example, end 8s, max 5s and min 0.5s allow a start from 3s to 7.5s. Both
            // bounds are floored at 0.
            val trimLength = trimLength
            return startTimeValue.clamp(
                    min = (trimLength - maximumTrimLength).coerceAtLeast(0),
                    max = (trimLength - minimalTrimLength).coerceAtLeast(0)
            )
        }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any = super.clone()

    /**
     * Sets a start time of the video trim section. Unless end frame shifting is allowed,
     * the start time is clamped to the min, max trim range.
     */
    var startTimeClamped: Long
        set(value) {
            // If the endFrameShifting is allowed we should not clamp but the trimLength could be changed.
            startTimeValue = if (allowEndFrameShiftingValue) value else {
                // Clamping uses the end as it was before this change, since trimLength is read
                // before startTimeValue is written.
                val trimLength = trimLength
                value.clamp(
                        min = (trimLength - maximumTrimLength).coerceAtLeast(0),
                        max = (trimLength - minimalTrimLength).coerceAtLeast(0)
                )
            }
        }
        get() {
            return startTimeValue
        }

    /**
     * Sets the start time and the [trimLength] for the given range.
     * @see [trimLength] for additional information
     */
    fun setTrimRange(starTime: Long, duration: Long, unit: TimeUnit) {
        // Both values are converted to nanoseconds before any arithmetic with the video length.
        val nanosecondsStartTime = starTime.convert(unit, TimeUnit.NANOSECONDS)
        val nanosecondsDuration = duration.convert(unit, TimeUnit.NANOSECONDS)

        // The start is pulled back so that start+duration fits the video. For example, video 10s,
        // start 9s and duration 3s give a start of 7s.
        val startTime = nanosecondsStartTime.coerceAtMost(videoLength - nanosecondsDuration).coerceAtLeast(0)
        startTimeValue = startTime
        // The start is written first because the trimLength setter clamps against startTimeValue.
        trimLength = startTime + nanosecondsDuration
    }

    /**
     * Force Trim Mode.
     */
    enum class ForceTrim {
        ALWAYS,
        SILENT,
        IF_NEEDED
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    //
    //       Creator
    //
    ///////////////////////////////////////////////////////////////////////////////////////////

    companion object {

        /**
         * Parcelable requires a static CREATOR field, which Android looks up by name at runtime.
         */
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<TrimSettings> = object : Parcelable.Creator<TrimSettings> {
            override fun createFromParcel(source: Parcel): TrimSettings {
                return TrimSettings(source)
            }

            override fun newArray(size: Int): Array<TrimSettings?> {
                return arrayOfNulls(size)
            }
        }
    }

}
