/*
 * Stands in for the img.ly SDK's UiConfigAspect (not in the first commit, not served): the crop
 * tool's configuration, as far as the editor activity reads it (when the editor opens the crop
 * tool by itself) and the aspects the transform panel lists.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

open class UiConfigAspect : ImglySettings {

    constructor() : super()

    protected constructor(parcel: Parcel) : super(parcel)

    enum class ShowToolMode {
        SHOW_TOOL_NEVER,
        SHOW_TOOL_ALWAYS,
        SHOW_TOOL_WHEN_CROP_UNMATCHED
    }

    var showToolMode: ShowToolMode by Property(ShowToolMode.SHOW_TOOL_WHEN_CROP_UNMATCHED, "UiConfigAspect.SHOW_TOOL_MODE")

    private var aspects: ArrayList<Any?> by Property(ArrayList(), "UiConfigAspect.ASPECTS")

    /** The aspects the transform panel lists (none until the app sets them: the SDK's default items stand nowhere). */
    val aspectList: DataSourceIdItemList<AbstractIdItem>
        get() = DataSourceIdItemList<AbstractIdItem>().also { it.addAll(aspects.filterIsInstance<AbstractIdItem>()) }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiConfigAspect> {
            override fun createFromParcel(source: Parcel) = UiConfigAspect(source)
            override fun newArray(size: Int) = arrayOfNulls<UiConfigAspect>(size)
        }
    }
}
