/*
 * Carries a contact's id, email and display name across Android Parcels. writeToParcel writes the
 * three strings in a fixed order, and ParcelCreator reads them back in that same order.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable

data class BasicDeviceContactInfo(
    val id: String,
    val email: String,
    val displayName: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id);
        dest.writeString(email);
        dest.writeString(displayName);
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BasicDeviceContactInfo> = ParcelCreator();
    }

    class ParcelCreator : Parcelable.Creator<BasicDeviceContactInfo> {
        override fun createFromParcel(parcel: Parcel): BasicDeviceContactInfo {
            // Reads the strings in the order writeToParcel wrote them; the Parcel stores no field
            // names, so swapping either order would silently mix up the fields.
            return BasicDeviceContactInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            );
        }

        override fun newArray(size: Int): Array<BasicDeviceContactInfo?> {
            return arrayOfNulls(size);
        }
    }
}
