/*
 * Stands in for the img.ly SDK's UiConfigBrush (not in the first commit, not served): the editor's
 * brush tool configuration, a settings model of the editor's settings list. It keeps the lists the
 * brush panels show (colours, options, quick options: empty until the app sets them, as the SDK's
 * default items stand nowhere), the brush's default colour and the slider ranges of its size (a
 * fraction of the image's shorter side) and hardness.
 */
package ly.img.android.pesdk.ui.model.state

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class UiConfigBrush : ImglySettings {

    constructor() : super()

    protected constructor(parcel: Parcel) : super(parcel)

    var colorList: ArrayList<Any?> by Property(ArrayList(), "UiConfigBrush.COLOR_LIST")

    var optionList: ArrayList<Any?> by Property(ArrayList(), "UiConfigBrush.OPTION_LIST")

    var quickOptionList: ArrayList<Any?> by Property(ArrayList(), "UiConfigBrush.QUICK_OPTION_LIST")

    var defaultBrushColor: Int by Property(Color.WHITE, "UiConfigBrush.DEFAULT_COLOR")

    var minSize: Float by Property(0.01f, "UiConfigBrush.SIZE_RANGE")

    var maxSize: Float by Property(0.25f, "UiConfigBrush.SIZE_RANGE")

    var minHardness: Float by Property(0f, "UiConfigBrush.HARDNESS_RANGE")

    var maxHardness: Float by Property(1f, "UiConfigBrush.HARDNESS_RANGE")

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiConfigBrush> {
            override fun createFromParcel(source: Parcel) = UiConfigBrush(source)
            override fun newArray(size: Int) = arrayOfNulls<UiConfigBrush>(size)
        }
    }
}
