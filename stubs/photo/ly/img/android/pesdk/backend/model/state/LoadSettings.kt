/*
 * Stands in for the img.ly SDK's LoadSettings (not in the first commit): the image the editor
 * opens. Setting it tells the editor "LoadSettings.SOURCE", as the first commit's listeners expect.
 */
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class LoadSettings : ImglySettings {

    constructor() : super()

    protected constructor(parcel: Parcel) : super(parcel)

    var source: Uri? by Property(
        null,
        Uri::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf("LoadSettings.SOURCE"),
        null, null, null, null, null
    )
        private set

    fun setSource(uri: Uri?): LoadSettings {
        source = uri
        return this
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LoadSettings> {
            override fun createFromParcel(source: Parcel) = LoadSettings(source)
            override fun newArray(size: Int) = arrayOfNulls<LoadSettings>(size)
        }
    }
}
