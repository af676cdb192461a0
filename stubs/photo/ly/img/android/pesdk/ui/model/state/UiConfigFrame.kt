/*
 * Stands in for the img.ly SDK's UiConfigFrame (not in the first commit, not served): the editor's
 * frame tool configuration, a settings model of the editor's settings list. It keeps the
 * frame list the app sets, which is parceled into the editor's intent with the other settings.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class UiConfigFrame : ImglySettings {

    constructor() : super()

    protected constructor(parcel: Parcel) : super(parcel)

    var frameList: ArrayList<Any?> by Property(ArrayList(), "UiConfigFrame.FRAMES")
        private set

    fun setFrameList(list: List<*>): UiConfigFrame {
        frameList = ArrayList(list)
        return this
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiConfigFrame> {
            override fun createFromParcel(source: Parcel) = UiConfigFrame(source)
            override fun newArray(size: Int) = arrayOfNulls<UiConfigFrame>(size)
        }
    }
}
