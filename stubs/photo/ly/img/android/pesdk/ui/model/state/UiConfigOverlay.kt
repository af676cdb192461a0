/*
 * Stands in for the img.ly SDK's UiConfigOverlay (not in the first commit, not served): the editor's
 * overlay tool configuration, a settings model of the editor's settings list. It keeps the
 * overlay list the app sets, which is parceled into the editor's intent with the other settings.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class UiConfigOverlay : ImglySettings {

    constructor() : super()

    protected constructor(parcel: Parcel) : super(parcel)

    var overlayList: ArrayList<Any?> by Property(ArrayList(), "UiConfigOverlay.OVERLAYS")
        private set

    fun setOverlayList(list: List<*>): UiConfigOverlay {
        overlayList = ArrayList(list)
        return this
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiConfigOverlay> {
            override fun createFromParcel(source: Parcel) = UiConfigOverlay(source)
            override fun newArray(size: Int) = arrayOfNulls<UiConfigOverlay>(size)
        }
    }
}
