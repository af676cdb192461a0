/*
 * Stand-in for the img.ly SDK's shared parcel creator of its model and asset classes (not in the
 * first commit, imported through a placeholder name): one creator class serves several parcelable
 * types, chosen by the type byte each type passes. Only the types that are in the build are known.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset
import ly.img.android.pesdk.backend.model.ImageSize

class ParcelableCreator<T>(private val type: Byte) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T = when (type.toInt()) {
        5 -> ImageSize(source)
        18 -> LutColorFilterAsset(source)
        else -> throw IllegalArgumentException("Parcel type $type is not in the build")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any>(size) as Array<T?>
}
