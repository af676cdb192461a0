/*
 * Parcels a contact list's id, name, status, counters, flags and its created and modified dates.
 * Strings and longs are written directly, the two booleans become ints, and the dates are written
 * as Serializable. createFromParcel reads each value back in the same order to rebuild the list.
 */
package com.melvevex.contacts.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Represents a ContactList
 */
data class ContactList constructor(
    val contactListId: String,
    val name: String,
    val status: String,
    val sequenceId: Long,
    val dynamicFilteredList: Boolean,
    val favorite: Boolean,
    val contactCount: Long,
    val createdDate: Date,
    val modifiedDate: Date
) : Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(contactListId)
    dest.writeString(name)
    dest.writeString(status)
    dest.writeLong(sequenceId)
    // Booleans are written as 1 or 0, and the reader treats only 1 as true.
    dest.writeInt(if (dynamicFilteredList) 1 else 0)
    dest.writeInt(if (favorite) 1 else 0)
    dest.writeLong(contactCount)
    // The dates are serialized objects that the reader casts back to Date.
    dest.writeSerializable(createdDate)
    dest.writeSerializable(modifiedDate)
  }

  companion object CREATOR : Parcelable.Creator<ContactList> {
    /**
     * The non-null string fields rely on !!, so a null read from the Parcel throws an exception.
     */
    override fun createFromParcel(source: Parcel) = ContactList(
        source.readString()!!, source.readString()!!, source.readString()!!, source.readLong(),
        source.readInt() == 1, source.readInt() == 1, source.readLong(),
        source.readSerializable() as Date, source.readSerializable() as Date
    )

    override fun newArray(size: Int) = arrayOfNulls<ContactList>(size)
  }
}
