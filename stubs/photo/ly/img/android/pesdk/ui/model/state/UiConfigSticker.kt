/*
 * Stands in for the img.ly SDK's UiConfigSticker (not in the first commit, not served): the editor's
 * sticker tool configuration, a settings model of the editor's settings list. It keeps the
 * sticker categories the app sets, which is parceled into the editor's intent with the other settings,
 * and the lists the sticker panels show (colours, options, quick options: empty until the app sets
 * them, as the SDK's default items stand nowhere).
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import app.items.ImageItem2
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.DataSourceArrayList

open class UiConfigSticker : ImglySettings {

    constructor() : super()

    protected constructor(parcel: Parcel) : super(parcel)

    var stickerLists: ArrayList<Any?> by Property(ArrayList(), "UiConfigSticker.STICKERS")
        private set

    var colorList: ArrayList<Any?> by Property(ArrayList(), "UiConfigSticker.COLOR_LIST")

    var optionList: DataSourceArrayList<ImageItem2> by Property(DataSourceArrayList(), "UiConfigSticker.OPTION_LIST")

    var quickOptionList: ArrayList<ImageItem2> by Property(ArrayList(), "UiConfigSticker.QUICK_OPTION_LIST")

    fun setStickerLists(vararg categories: Any?): UiConfigSticker {
        stickerLists = arrayListOf(*categories)
        return this
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiConfigSticker> {
            override fun createFromParcel(source: Parcel) = UiConfigSticker(source)
            override fun newArray(size: Int) = arrayOfNulls<UiConfigSticker>(size)
        }
    }
}
