/*
 * Parcels a custom field's id, optional value and optional choice ids, storing the ids as longs
 * behind a presence flag.
 */
package com.melvevex.contacts.model

import android.os.Parcel
import android.os.Parcelable

data class ContactCustomField(
    val id: String,
    val value: String?,
    val choiceIds: List<Number>?
) : Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(id)
    dest.writeString(value)
    // Ids [3, 7] are written as 1, 2, 3L, 7L, and null as a single 0. toLong truncates
    // non-integral Numbers.
    choiceIds?.let {
      dest.writeInt(1)
      dest.writeInt(it.size)
      it.forEach { item -> dest.writeLong(item.toLong()) }
    } ?: dest.writeInt(0)
  }

  companion object CREATOR : Parcelable.Creator<ContactCustomField> {
    /**
     * Arguments are evaluated left to right, so the flag, the size and then each long are read in
     * the order they were written. Restored ids come back as Longs.
     */
    override fun createFromParcel(source: Parcel) = ContactCustomField(
        source.readString()!!, source.readString(),
        if (source.readInt() == 0) null else List(source.readInt()) { source.readLong() }
    )

    override fun newArray(size: Int) = arrayOfNulls<ContactCustomField>(size)
  }
}
