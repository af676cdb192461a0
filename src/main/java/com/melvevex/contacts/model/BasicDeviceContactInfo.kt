/*
 * Holds a device contact's id, email and display name, written to a Parcel as three strings and
 * read back in the same order.
 */
package com.melvevex.contacts.model

import android.os.Parcel
import android.os.Parcelable

data class BasicDeviceContactInfo(
    val id: String,
    val email: String,
    val displayName: String
) : Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(id)
    dest.writeString(email)
    dest.writeString(displayName)
  }

  companion object CREATOR : Parcelable.Creator<BasicDeviceContactInfo> {
    /**
     * Every read uses !!, so a null string in the Parcel throws an exception.
     */
    override fun createFromParcel(source: Parcel) =
        BasicDeviceContactInfo(source.readString()!!, source.readString()!!, source.readString()!!)

    override fun newArray(size: Int) = arrayOfNulls<BasicDeviceContactInfo>(size)
  }
}
