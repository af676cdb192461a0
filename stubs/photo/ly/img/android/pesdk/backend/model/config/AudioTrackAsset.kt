/*
 * Stands in for the img.ly SDK's AudioTrackAsset (not in the first commit, not served): an audio
 * track of the video editor's audio tool, known by its id. Only its type is used here (the audio
 * overlay settings hold one).
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable

open class AudioTrackAsset : AbstractAsset {

    constructor(id: String) : super(id)

    protected constructor(parcel: Parcel) : super(parcel)

    override val configType: Class<out Any>
        get() = AudioTrackAsset::class.java

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AudioTrackAsset> {
            override fun createFromParcel(source: Parcel) = AudioTrackAsset(source)
            override fun newArray(size: Int) = arrayOfNulls<AudioTrackAsset>(size)
        }
    }
}
