package editor.callbacks

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.VideoSource

/**
 * This class represents one video clip.
 * Can be used to combine multiple videos in to one result video.
 * @param videoSource The source of the video
 * @param startTime The clipped start time
 * @param endTime The clipped end time. Set to -1 to use max duration
 */
open class VideoClip(
    /** The source of the video */
    open val videoSource: VideoSource,

    /** The clipped start time */
    open val startTime: Long = 0L,

    /** The clipped end time. -1 to use max duration. */
    open val endTime: Long = -1
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the Parcel constructor: source, then start time, then end time.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(videoSource, flags)
        dest.writeLong(startTime)
        dest.writeLong(endTime)
    }

    /**
     * The `!!` throws if the parcel holds a null source. An endTime of -1 survives unchanged and
     * still means maximum duration.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable<VideoSource>(VideoSource::class.java.classLoader)!!,
            parcel.readLong(),
            parcel.readLong()
    )

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<VideoClip> {
            override fun createFromParcel(source: Parcel): VideoClip {
                return VideoClip(source)
            }

            override fun newArray(size: Int): Array<VideoClip?> {
                return arrayOfNulls(size)
            }
        }
    }
}
