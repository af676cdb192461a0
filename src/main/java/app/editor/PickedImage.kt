/*
 * Carries a picked image's optional Uri with the string id it belongs to, and writes both to and
 * reads both from a Parcel by hand.
 */
package app.editor

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class PickedImage(
    val cpeId: String,
    val imageUri: Uri?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cpeId)
        dest.writeParcelable(imageUri, flags)
    }

    companion object CREATOR : Parcelable.Creator<PickedImage> {
        /**
         * Fields are read in the order writeToParcel wrote them, string first and then the Uri;
         * changing the order on one side only breaks the read. A null Uri round-trips as null.
         */
        override fun createFromParcel(parcel: Parcel): PickedImage {
            return PickedImage(
                cpeId = parcel.readString()!!,
                imageUri = parcel.readParcelable(PickedImage::class.java.classLoader),
            )
        }

        override fun newArray(size: Int): Array<PickedImage?> {
            return arrayOfNulls(size)
        }
    }
}
