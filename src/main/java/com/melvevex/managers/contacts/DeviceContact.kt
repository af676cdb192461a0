package com.melvevex.managers.contacts

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@SuppressLint("ParcelCreator")
@JsonClass(generateAdapter = true)
public class DeviceContact(
    public val id: String,
    public val email: String,
    public val displayName: String) :
    Comparable<DeviceContact>, Parcelable {

    /**
     * No special contents in the parcel
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * package the contact into parcel
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel: id, email, then displayName.
        dest.writeString(id)
        dest.writeString(email)
        dest.writeString(displayName)
    }

    /**
     * compare two contacts
     */
    override fun equals(other: Any?): Boolean {
        // Unlike compareTo, equality is case-sensitive and includes id. compareTo can therefore
        // return 0 for contacts that are unequal here.
        if (this === other) return true
        if (other !is DeviceContact) return false

        if (id != other.id) return false
        if (email != other.email) return false
        if (displayName != other.displayName) return false

        return true
    }

    /**
     * For alphabetical sorting of Contacts on display name first then email address.
     */
    override fun compareTo(other: DeviceContact): Int =
        compareValuesBy(this, other, DeviceContactNameKey, DeviceContactEmailKey)

    /**
     * Return the combined hashcode of id, email, and displayname.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + displayName.hashCode()
        return result
    }

    /**
     * return DeviceContact as a String
     */
    override fun toString(): String {
        return "DeviceContact(id=$id, email=$email, displayName=$displayName)"
    }

    internal companion object {

        /**
         * creator method for DeviceContact classes coming from parcels
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceContact> = object : Parcelable.Creator<DeviceContact> {
            override fun createFromParcel(parcel: Parcel): DeviceContact {
                // readString()!! throws if a null string was read. writeToParcel never writes null
                // because all three fields are non-null.
                return DeviceContact(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<DeviceContact?> {
                // Returns an array of the requested size with every slot null.
                return arrayOfNulls(size)
            }
        }
    }
}
