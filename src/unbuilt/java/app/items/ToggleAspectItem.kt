/*
 * Crop option that wraps several crop items and stands for one of them at a time. An index picks
 * the current item, and that item's id, title and config become this item's own. nextItem cycles
 * the index, and setSelectedId jumps to the item with a known id.
 */
package app.items

import android.os.Parcel
import android.os.Parcelable
import config.ConfigCollection
import ly.img.android.pesdk.backend.model.config.a_2
import ly.img.android.pesdk.backend.model.config.d_2
import ly.img.android.pesdk.ui.viewholder.CropViewHolder
import ly.img.android.pesdk.utils.h_2

open class ToggleAspectItem : ICropItem, SelectableItems {

    private val items: List<ICropItem>

    /**
     * Built on first use; if two items share an id, the later index wins.
     */
    private val idIndexMap by lazy {
        HashMap<String, Int>(items.size).apply {
            items.forEachIndexed { index, item ->
                put(item.id, index)
            }
        }
    }

    private var currentIndex = 0

    /**
     * An empty list throws here, since the first item's id is passed to the parent.
     */
    protected constructor(items: List<ICropItem>) : super(items[0].id) {
        this.items = items
    }

    constructor(vararg items: ICropItem) : this(items.toList())

    override val ids: Set<String>
        get() = idIndexMap.keys

    override fun setSelectedId(id: String) {
        // An id that is not in the map leaves the current item unchanged.
        currentIndex = idIndexMap[id] ?: currentIndex
    }

    override fun getTitle(): String? {
        return items[currentIndex].title
    }

    override fun findConfig(items2: ConfigCollection?): a_2? {
        return items[currentIndex].findConfig(items2)
    }

    override fun getId(): String {
        return items[currentIndex].getId()
    }

    override fun c(): Int = cropui.Layouts.toggleAspectItem

    override val viewHolderClass: Class<*>
        get() = CropViewHolder::class.java

    override fun getDisplayTitle(cropAspectMap: ConfigCollection): String? {
        if (title == null) {
            (findConfig(cropAspectMap) as d_2?)?.let {
                title = it.g() + " : " + it.d()
            }
        }
        return super.getTitle()
    }

    open val currentItem: ICropItem
        get() = items[currentIndex]

    open fun nextItem() {
        // Wraps around: with three items, index 2 moves back to 0.
        currentIndex = (currentIndex + 1) % items.size
    }

    override fun u(): Boolean = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ToggleAspectItem

        // The current index is not compared, so wrappers over equal lists are equal whichever item
        // they show.
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }

    // Parcel ---------------------------------------------------------------------------------------------------------
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeList(items)
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        // Restores only the list, so currentIndex starts at 0 and the first item is current again.
        items = h_2.c.a(parcel, ICropItem::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<ToggleAspectItem?> {

        override fun createFromParcel(parcel: Parcel): ToggleAspectItem? {
            return ToggleAspectItem(parcel)
        }

        override fun newArray(size: Int): Array<ToggleAspectItem?> {
            return arrayOfNulls(size)
        }
    }

}
