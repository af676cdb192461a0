/*
 * Stands in for the img.ly SDK's custom frame layout (not in the first commit, not served; the
 * frame config names it Transform): how a frame built from image parts is laid out around the
 * photo. Frames are drawn by the SDK's renderer, which is not here, so it carries no parts; the
 * frame config only keeps, parcels and compares it.
 */
package geometry

import android.os.Parcel
import android.os.Parcelable

class Transform() : Parcelable {

    @Suppress("UNUSED_PARAMETER")
    private constructor(parcel: Parcel) : this()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Transform> {
            override fun createFromParcel(source: Parcel) = Transform(source)
            override fun newArray(size: Int) = arrayOfNulls<Transform>(size)
        }
    }
}
