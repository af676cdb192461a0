/*
 * Stands in for the img.ly SDK's UiConfigOverlay (not in the first commit, not served): the editor's
 * overlay tool configuration, a settings model of the editor's settings list. It keeps the
 * overlay and blend mode lists the app sets, which is parceled into the editor's intent with the other settings.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.panels.item.BlendModeItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

open class UiConfigOverlay : ImglySettings {

    constructor() : super()

    protected constructor(parcel: Parcel) : super(parcel)

    private var overlays: ArrayList<Any?> by Property(ArrayList(), "UiConfigOverlay.OVERLAYS")

    /** The overlays the overlay panel lists. */
    val overlayList: DataSourceIdItemList<AbstractIdItem>
        get() = DataSourceIdItemList<AbstractIdItem>().also { it.addAll(overlays.filterIsInstance<AbstractIdItem>()) }

    fun setOverlayList(list: List<*>): UiConfigOverlay {
        overlays = ArrayList(list)
        return this
    }

    /** The blend modes the overlay panel lists (none until the app sets them: the SDK's default items stand nowhere). */
    var blendModeList: ArrayList<BlendModeItem> by Property(ArrayList(), "UiConfigOverlay.BLEND_MODES")

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiConfigOverlay> {
            override fun createFromParcel(source: Parcel) = UiConfigOverlay(source)
            override fun newArray(size: Int) = arrayOfNulls<UiConfigOverlay>(size)
        }
    }
}
