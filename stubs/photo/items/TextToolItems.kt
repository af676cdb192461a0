/*
 * Stand-ins for the img.ly SDK's list items of the text tool (package `items` in the SDK version
 * UiConfigText is written against; not in the first commit, not served): the entries of the text
 * tool's option bar and quick-option bar, named by their option type, and the font entries named by
 * their font id. Only the members the text tool's configuration uses, and their parcel form.
 */
package items

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import com.melvevex.toolkit.R
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.panels.item.AbstractItem

/** An entry named by an id (a font's id), with its title. */
abstract class IdItem : AbstractIdItem {
    constructor(id: String, title: String?) : super(id, title)
    protected constructor(parcel: Parcel) : super(parcel)

    /** The title the list shows. */
    val title: String?
        get() = text

    override fun isSelectable(): Boolean = true
}

/** A reference to the resource (font) [id], shown with its [title]: an entry of the font previews. */
class ResourceRef : IdItem {
    constructor(id: String, title: String?) : super(id, title)
    private constructor(parcel: Parcel) : super(parcel)

    override fun getLayoutResource(): Int = R.layout.imgly_list_item_option

    companion object {
        @JvmField
        val CREATOR = creator<ResourceRef> { ResourceRef(it) }
    }
}

/** An entry of an option bar, named by its option [type]. */
abstract class QuickOptionsItem : AbstractItem {
    var type: Int
        private set

    constructor(type: Int, image: ImageSource?) : super(null as String?, image) {
        this.type = type
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        type = parcel.readInt()
    }

    override fun getLayoutResource(): Int = R.layout.imgly_list_item_option

    override fun isSelectable(): Boolean = true

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(type)
    }
}

/** A plain option (font, duration ...). */
open class OptionItem : QuickOptionsItem {
    constructor(type: Int) : super(type, null)
    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR = creator<OptionItem> { OptionItem(it) }
    }
}

/** An option with a state the tool steps through (a colour option's colour index). */
class ToggleItem : QuickOptionsItem {
    var state: Int

    constructor(type: Int, state: Int) : super(type, null) {
        this.state = state
    }

    private constructor(parcel: Parcel) : super(parcel) {
        state = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(state)
    }

    companion object {
        @JvmField
        val CREATOR = creator<ToggleItem> { ToggleItem(it) }
    }
}

/** The alignment option, showing the current [alignment]. */
class AlignmentItem : QuickOptionsItem {
    var alignment: Paint.Align

    constructor(type: Int, alignment: Paint.Align) : super(type, null) {
        this.alignment = alignment
    }

    private constructor(parcel: Parcel) : super(parcel) {
        alignment = Paint.Align.entries[parcel.readInt()]
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(alignment.ordinal)
    }

    companion object {
        @JvmField
        val CREATOR = creator<AlignmentItem> { AlignmentItem(it) }
    }
}

/** A text option (add, edit ...). */
class TextItem : QuickOptionsItem {
    constructor(type: Int) : super(type, null)
    private constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR = creator<TextItem> { TextItem(it) }
    }
}

/** An option drawn by an icon, [selected] or not. */
class ImageStyleItem : QuickOptionsItem {
    var selected: Boolean

    constructor(type: Int, icon: ImageSource?, selected: Boolean) : super(type, icon) {
        this.selected = selected
    }

    private constructor(parcel: Parcel) : super(parcel) {
        selected = parcel.readInt() == 1
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(if (selected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = creator<ImageStyleItem> { ImageStyleItem(it) }
    }
}

private inline fun <reified T> creator(crossinline read: (Parcel) -> T) = object : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = read(source)
    override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
}
