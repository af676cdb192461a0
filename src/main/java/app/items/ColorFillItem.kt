/*
 * Fill option whose preview is drawn for a single color instead of being loaded from an image. The
 * color is handed to a ColorFillSource built from a base drawable and an overlay drawable, and it
 * is the only extra value written to the parcel.
 */
package app.items

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource

class ColorFillItem : FillItem {

    /**
     * Built by the initializer for each instance, including instances restored from a parcel, so
     * it is never parceled itself.
     */
    private val colorFillSource = ly.img.android.pesdk.utils.ColorFillSource(
        ImageSource.create(coreui.Drawables.colorFillBase),
        ImageSource.create(coreui.Drawables.colorFillOverlay)
    )

    private var color: Int = 0

    constructor(id: Int, color: Int) : super(id, fillui.Strings.colorFill) {
        this.color = color
    }

    /**
     * The size is ignored, so every size gives the bitmap for the current color.
     */
    override fun getBitmapAt(size: Int): Bitmap = colorFillSource.drawColorFill(color)

    override fun hasSource(): Boolean = false

    override fun isSelectable(): Boolean = false

    // Parcel ---------------------------------------------------------------------------------------------------------
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(color)
    }

    fun setColor(color: Int) {
        this.color = color
    }

    constructor(parcel: Parcel) : super(parcel) {
        // Must read in the same order writeToParcel writes: the parent's fields first, then the
        // color.
        color = parcel.readInt()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ColorFillItem> {
            override fun createFromParcel(source: Parcel): ColorFillItem {
                return ColorFillItem(source)
            }

            override fun newArray(size: Int): Array<ColorFillItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
