/*
 * The parcel creators of the email editor's models in com.melvevex.newton.editor, which the first
 * commit imports through placeholder names but does not hold. As the code calls them, a creator
 * serves a parcelable type chosen by the number the type passes; only the types in the build are
 * known. Each reads back exactly what the type's writeToParcel writes.
 */
package unnamed

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.link.LinkType
import com.melvevex.newton.editor.PickedImage
import com.melvevex.newton.editor.linkeditor.EditableLink
import com.melvevex.newton.editor.sytaren.EditableSocialFollowStyle
import com.melvevex.newton.editor.sytaren.EditableSocialItem
import java.util.TreeSet

/** Creator of the editor's link, social follow style and social item. */
class EditorParcelableCreator<T>(private val type: Byte) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T = when (type.toInt()) {
        4 -> EditableLink(
            source.readString()!!,
            LinkType.valueOf(source.readString()!!),
            TreeSet<LinkType>().apply { repeat(source.readInt()) { add(LinkType.valueOf(source.readString()!!)) } },
            source.readString(),
            source.readString()!!,
            source.readInt() != 0,
            source.readString(),
        )
        5 -> EditableSocialFollowStyle(
            source.readString()!!,
            source.readString()!!,
            ArrayList<EditableSocialItem>().apply { repeat(source.readInt()) { add(readSocialItem(source)) } },
        )
        6 -> readSocialItem(source)
        else -> throw IllegalArgumentException("Parcel type $type is not in the build")
    } as T

    private fun readSocialItem(source: Parcel) = EditableSocialItem(source.readString()!!, source.readString()!!)

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any>(size) as Array<T?>
}

/** Creator of the image picked for an editor block. */
class IndexedParcelableCreator<T>(private val type: Byte) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T = when (type.toInt()) {
        23 -> PickedImage(source.readString()!!, source.readParcelable(Uri::class.java.classLoader))
        else -> throw IllegalArgumentException("Parcel type $type is not in the build")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any>(size) as Array<T?>
}
