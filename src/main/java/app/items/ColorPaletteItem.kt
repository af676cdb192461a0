/*
 * Palette option that works like the color fill option but derives directly from ImageItem2. Its
 * preview bitmap is drawn from the stored color through a ColorFillSource, and it reports no
 * source and no selection.
 */
package app.items

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource

class ColorPaletteItem : ImageItem2 {

    /**
     * Recreated on construction and after unparceling, since it is not part of the parcel.
     */
    private val colorFillSource = ly.img.android.pesdk.utils.ColorFillSource(
        ImageSource.create(paletteui.Drawables.paletteBase),
        ImageSource.create(paletteui.Drawables.paletteOverlay)
    )

    private var color: Int = 0

    constructor(id: Int, color: Int) : super(id, paletteui.Strings.palette) {
        this.color = color
    }

    /**
     * The size is ignored, so every size gives the bitmap for the current color.
     */
    override fun getBitmapAt(size: Int): Bitmap = colorFillSource.drawColorFill(color)

    override fun hasSource(): Boolean = false

    override fun isSelectable(): Boolean = false

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(color)
    }

    /**
     * Takes effect on the next getBitmapAt call; a bitmap drawn earlier keeps the old color.
     */
    fun setColor(selectColor: Int) {
        color = selectColor
    }

    constructor(parcel: Parcel) : super(parcel) {
        // The color follows the parent's fields in the parcel, matching the order in
        // writeToParcel.
        color = parcel.readInt()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ColorPaletteItem> {
            override fun createFromParcel(source: Parcel): ColorPaletteItem {
                return ColorPaletteItem(source)
            }

            override fun newArray(size: Int): Array<ColorPaletteItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
