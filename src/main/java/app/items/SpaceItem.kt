/*
 * Blank spacer entries for an option list, sized in dp and converted to pixels with the screen
 * density. A helper rebuilds a list from groups of options and pads shorter groups with spacers so
 * the groups line up around the middle one.
 */
package app.items

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.ui.viewholder.SpaceFillViewHolder
import items.QuickOptionsItem
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.engine.internal.android.ApplicationContextHolder
import kotlin.math.roundToInt

open class SpaceItem : ImageItem {
    /**
     * Read from the application context whenever an instance is created, including from a parcel,
     * and never parceled; the !! throws if no context is available.
     */
    private val density = ApplicationContextHolder.getApplicationContext()!!.resources.displayMetrics.density
    private var size = 1

    override fun getViewHolderClass(): Class<*> =
        SpaceFillViewHolder::class.java

    override fun isSelectable(): Boolean = false

    override fun getLayoutResource(): Int = coreui.Layouts.spaceItem

    constructor(size: Int = DEFAULT_SIZE) : super(-1) {
        this.size = size
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        size = parcel.readInt()
    }

    /**
     * Rounds dp to pixels: a size of 48 at density 2.75 gives 132.
     */
    open fun computeSize(): Int = (size * density).roundToInt()

    override fun equals(other: Any?): Boolean = this === other

    override fun hashCode(): Int {
        var result = size
        result = 31 * result + density.hashCode()
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(size)
    }

    companion object {

        @JvmField
        var DEFAULT_SIZE = 48

        @JvmField
        val CREATOR = object : Parcelable.Creator<SpaceItem> {
            override fun createFromParcel(source: Parcel): SpaceItem {
                return SpaceItem(source)
            }

            override fun newArray(size: Int): Array<SpaceItem?> {
                return arrayOfNulls(size)
            }
        }

        fun fillGroups(
            size: Int = SpaceItem.DEFAULT_SIZE,
            list: DataSourceArrayList<QuickOptionsItem>,
            groups: List<List<QuickOptionsItem?>>
        ) {
            val itemCount = groups.maxOfOrNull { it.size } ?: 0
            // For 3 groups the middle index is 1.0. For an even count such as 2 it is 0.5, which
            // no index equals, so every group is padded on one side only.
            val middleIndex = (groups.size - 1) / 2f
            list.clear()
            groups.forEachIndexed { index, itemBases ->
                var diff = (itemCount - itemBases.size) * size
                if (diff >= 1) {
                    // For groups of sizes [3, 1, 2] at size 48, the middle group's 96 is split
                    // into 48 before and 48 after, and the right group gets 48 before. The left
                    // group needs no padding; any group left of the middle gets its padding after
                    // its items instead.
                    if (index.toFloat() == middleIndex) {
                        diff /= 2
                        list.add(SpaceItem(diff))
                    } else if (index.toFloat() > middleIndex && diff >= 1) {
                        list.add(SpaceItem(diff))
                    }
                }
                itemBases.forEach {
                    // A null entry becomes a spacer one slot wide.
                    if (it == null) {
                        list.add(SpaceItem(size))
                    } else {
                        list.add(it)
                    }
                }
                if (diff >= 1) {
                    if (index.toFloat() == middleIndex) {
                        list.add(SpaceItem(diff))
                    } else if (index.toFloat() < middleIndex && diff >= 1) {
                        list.add(SpaceItem(diff))
                    }
                }
                // A stretching FillSpaceItem separates neighbouring groups but is never added
                // after the last one.
                if (index < groups.size - 1) {
                    list.add(FillSpaceItem(1))
                }
            }
        }
    }
}
