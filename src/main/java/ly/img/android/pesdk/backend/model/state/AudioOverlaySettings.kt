/*
 * Holds audio overlay state: the selected AudioTrackAsset, which is null until set, a start offset
 * in nanoseconds, which starts at 0, and an audio level, which starts at 0F. Each value is
 * read-only from outside and delegates to its own Property, tagged with a single event name
 * string. CREATOR restores an instance from a Parcel through the parcel constructor.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class AudioOverlaySettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    private val audioOverlayProperty = Property<AudioTrackAsset?>(
        null,
        AudioTrackAsset::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf("AudioOverlaySettings.AUDIO_OVERLAY_SELECTED"),
        null, null, null, null, null
    )
    val audioOverlay: AudioTrackAsset? by audioOverlayProperty
    /**
     * Long::class.javaObjectType passes the boxed java.lang.Long class rather than the primitive
     * long class.
     */
    private val startInNanosecondsProperty = Property(
        0L,
        Long::class.javaObjectType,
        RevertStrategy.NONE,
        true,
        arrayOf("AudioOverlaySettings.START_TIME"),
        null, null, null, null, null
    )
    val startInNanoseconds: Long by startInNanosecondsProperty

    private val audioLevelValueProperty = Property(
        0F,
        Float::class.javaObjectType,
        RevertStrategy.NONE,
        true,
        arrayOf("AudioOverlaySettings.AUDIO_LEVEL"),
        null, null, null, null, null
    )
    private val audioLevelValue: Float by audioLevelValueProperty
    /**
     * Public read-only view over the private audioLevelValue delegate.
     */
    val audioLevel: Float
        get() = audioLevelValue

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioOverlaySettings> = object : Parcelable.Creator<AudioOverlaySettings> {
            override fun createFromParcel(source: Parcel) = AudioOverlaySettings(source)
            override fun newArray(size: Int) = arrayOfNulls<AudioOverlaySettings>(size)
        }
    }

    public override fun clone(): Any = super.clone()
}
