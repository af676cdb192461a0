/*
 * Stands in for the img.ly SDK's parcel creator of the colour pipette's colour (not in the first
 * commit, not served; ColorPipetteItem names it in its own package).
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

class ColorPickerAssetCreator : Parcelable.Creator<ColorPipetteItem.ColorPickerAsset> {

    override fun createFromParcel(source: Parcel): ColorPipetteItem.ColorPickerAsset =
        ColorPipetteItem.ColorPickerAsset(source)

    override fun newArray(size: Int): Array<ColorPipetteItem.ColorPickerAsset?> = arrayOfNulls(size)
}
