/*
 * Spacer whose width is a fraction of a given length rather than a fixed dp size. The constructor
 * sets the numerator, setRatio supplies the length and the denominator, and computeSize combines
 * them.
 */
package app.items

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.ui.viewholder.SpaceFillViewHolder

class FillSpaceItem : SpaceItem {
    var numerator = 1
        private set

    private var denominator = 1

    private var offset: Int = 0

    override fun getViewHolderClass(): Class<*> =
        SpaceFillViewHolder::class.java

    override fun isSelectable(): Boolean = false

    override fun getLayoutResource(): Int = coreui.Layouts.spaceItem

    constructor(numerator: Int) : super(-1) {
        this.numerator = numerator
    }

    /**
     * Reads numerator, denominator and offset after the parent's size, in the same order
     * writeToParcel writes them.
     */
    protected constructor(parcel: Parcel) : super(parcel) {
        numerator = parcel.readInt()
        denominator = parcel.readInt()
        offset = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(numerator)
        dest.writeInt(denominator)
        dest.writeInt(offset)
    }

    /**
     * Uses integer math and multiplies first: setRatio(300, 2) with numerator 1 gives 300 * 1 / 2
     * = 150. Before setRatio is called the offset is 0, so the size is 0, and a denominator of 0
     * throws ArithmeticException.
     */
    override fun computeSize(): Int = offset * numerator / denominator

    fun reset() {
        numerator = 1
        denominator = 1
        offset = 0
    }

    /**
     * Identity equality, so spacers with equal values still count as separate entries.
     */
    override fun equals(other: Any?): Boolean = this === other

    override fun hashCode(): Int = System.identityHashCode(this)

    fun setRatio(offset: Int, denominator: Int) {
        this.offset = offset
        this.denominator = denominator
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<FillSpaceItem> {
            override fun createFromParcel(source: Parcel): FillSpaceItem {
                return FillSpaceItem(source)
            }

            override fun newArray(size: Int): Array<FillSpaceItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
