/*
 * Stand-in for the img.ly photo editor engine (not served): the parcel creator of the EXIF modes,
 * chosen by the mode's type byte.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.exif.modes.ExifMode
import ly.img.android.pesdk.backend.exif.modes.ExifModeCopyAll
import ly.img.android.pesdk.backend.exif.modes.ExifModeBlackListCopy
import ly.img.android.pesdk.backend.exif.modes.ExifModeCopyNothing
import ly.img.android.pesdk.backend.exif.modes.ExifModeWhiteListCopy

class ExifModeParcelCreator<T : ExifMode>(private val type: Byte) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T = when (type.toInt()) {
        15 -> ExifModeCopyAll(source)
        14 -> ExifModeBlackListCopy(source)
        16 -> ExifModeCopyNothing(source)
        17 -> ExifModeWhiteListCopy(source)
        else -> throw IllegalArgumentException("EXIF mode $type is not in the build")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<ExifMode>(size) as Array<T?>
}
