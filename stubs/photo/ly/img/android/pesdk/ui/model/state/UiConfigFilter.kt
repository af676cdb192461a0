/*
 * Stands in for the img.ly SDK's UiConfigFilter (not in the first commit, not served): the editor's
 * filter tool configuration, a settings model of the editor's settings list. It keeps the
 * filter list the app sets, which is parceled into the editor's intent with the other settings.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class UiConfigFilter : ImglySettings {

    constructor() : super()

    protected constructor(parcel: Parcel) : super(parcel)

    var filterList: ArrayList<Any?> by Property(ArrayList(), "UiConfigFilter.FILTERS")
        private set

    fun setFilterList(list: List<*>): UiConfigFilter {
        filterList = ArrayList(list)
        return this
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiConfigFilter> {
            override fun createFromParcel(source: Parcel) = UiConfigFilter(source)
            override fun newArray(size: Int) = arrayOfNulls<UiConfigFilter>(size)
        }
    }
}
