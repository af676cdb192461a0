/*
 * Holds one postal address with its kind and timestamps, splits a multi-line street into display
 * lines, and flattens itself into an Android Parcel. The Parcel is read back by position, so the
 * write order in writeToParcel must match the read order in CREATOR field for field.
 */
package com.melvevex.contacts.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import com.melvevex.appgateway.contacts.StreetAddressType

data class StreetAddress(
    val kind: StreetAddressType,
    val name: String? = null,
    val street: String? = null,
    val city: String? = null,
    val state: String? = null,
    val postalCode: String? = null,
    val country: String? = null,
    val createdAt: Date,
    val updatedAt: Date
) : Parcelable {
    /**
     * Gives the text before the first newline, or the whole street when there is none; "12 Main
     * St\nApt 4" gives "12 Main St".
     */
    val firstLine: String?
        get() = street?.let { if (it.contains('\n')) it.split('\n').first() else it }

    /**
     * Gives the text after the last newline, or null when there is none; "a\nb\nc" gives "c", so
     * middle lines appear in neither property, and a trailing newline yields "".
     */
    val secondLine: String?
        get() = street?.let { if (it.contains('\n')) it.split('\n').last() else null }

    override fun describeContents() = 0

    // The name value follows the kind without a label of its own
    override fun toString() =
        "StreetAddress(kind=$kind$name, street=$street, city=$city, state=$state, postalCode=$postalCode, country=$country, createdAt=$createdAt, updatedAt=$updatedAt)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // Only the kind is required, because writeString and readString carry null for the
            // optional strings.
            writeString(kind.name)
            writeString(name)
            writeString(street)
            writeString(city)
            writeString(state)
            writeString(postalCode)
            writeString(country)
            writeSerializable(createdAt)
            writeSerializable(updatedAt)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StreetAddress> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                StreetAddress(
                    StreetAddressType.valueOf(readString()!!), readString(), readString(), readString(), readString(),
                    readString(), readString(), readSerializable() as Date, readSerializable() as Date
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<StreetAddress>(size)
        }
    }
}
