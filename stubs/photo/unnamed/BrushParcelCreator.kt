/*
 * Stands in for the img.ly SDK's parcel creator of its brush models (not in the first commit,
 * imported through a placeholder name), like ItemCreators.kt: the type byte each model passes
 * chooses what is read. Only the types that are in the build are known.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.brush.models.Brush

class BrushParcelCreator<T>(private val type: Byte) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T = when (type.toInt()) {
        16 -> Brush(source)
        else -> throw IllegalArgumentException("Brush type $type is not in the build")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any>(size) as Array<T?>
}
