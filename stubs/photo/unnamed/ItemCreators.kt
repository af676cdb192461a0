/*
 * Stand-in for the img.ly SDK's shared parcel creators (not in the first commit, imported through
 * placeholder names): one creator class serves several parcelable types, chosen by the type byte
 * each type passes. Only the types that are in the build are known.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.DrawableState
import ly.img.android.pesdk.ui.panels.item.BlendModeItem
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.panels.item.ColorPipetteItem
import ly.img.android.pesdk.ui.panels.item.CropAspectItem
import ly.img.android.pesdk.ui.panels.item.CropMaskItem
import ly.img.android.pesdk.ui.panels.item.CropResetItem
import ly.img.android.pesdk.ui.panels.item.FilterItem
import ly.img.android.pesdk.ui.panels.item.FocusOption
import ly.img.android.pesdk.ui.panels.item.FontItem
import ly.img.android.pesdk.ui.panels.item.FontPreviewItem
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.OverlayItem
import ly.img.android.pesdk.utils.ColorFillSource
import ly.img.android.pesdk.utils.DataSourceArrayList

/** Creator of the editor's list items. */
class ItemCreator<T>(private val type: Byte) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T = when (type.toInt()) {
        5 -> OptionItem(source)
        7 -> OverlayItem(source)
        20 -> FilterItem(source)
        22 -> FocusOption(source)
        26 -> FontItem(source)
        27 -> FontPreviewItem(source)
        else -> throw IllegalArgumentException("Item type $type is not in the build")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any>(size) as Array<T?>
}

/** Creator of the editor's data lists and state values. */
class ColorFillSourceCreator<T>(private val type: Byte) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T = when (type.toInt()) {
        2 -> ColorItem(source)
        3 -> ColorPipetteItem(source)
        1 -> source.readParcelable<ImageSource>(ImageSource::class.java.classLoader).let { overlay ->
            ColorFillSource(source.readParcelable(ImageSource::class.java.classLoader), overlay)
        }
        17 -> CropAspectItem(source)
        18 -> CropMaskItem(source)
        20 -> CropResetItem(source)
        23 -> DataSourceArrayList<Any>(source)
        29 -> DrawableState(source)
        else -> throw IllegalArgumentException("Parcel type $type is not in the build")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any>(size) as Array<T?>
}

/** Creator of the blend mode items. */
class BlendModeItemCreator<T>(private val type: Byte) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T = when (type.toInt()) {
        14 -> BlendModeItem(source)
        else -> throw IllegalArgumentException("Item type $type is not in the build")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any>(size) as Array<T?>
}

