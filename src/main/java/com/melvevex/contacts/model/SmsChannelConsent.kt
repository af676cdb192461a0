/*
 * Holds one SMS consent record and flattens it into an Android Parcel. The Parcel is read back by
 * position, so writeToParcel and CREATOR.createFromParcel must list the fields in the same order
 * and change together.
 */
package com.melvevex.contacts.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import com.melvevex.appgateway.contacts.SmsConsentPermission

data class SmsChannelConsent(
    val permission: SmsConsentPermission,
    val consentType: String,
    val optInDate: Date?,
    val advertisedFrequency: Int?,
    val advertisedInterval: String?,
    val sourceIp: String?,
    val confirmed: Boolean,
    val createdAt: Date,
    val updatedAt: Date
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(permission.name)
            writeString(consentType)
            // A nullable date goes through Java serialization, which records null, so the reader's
            // cast to Date? restores it as null.
            writeSerializable(optInDate)
            // Presence marker, then the value when present
            if (advertisedFrequency == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(advertisedFrequency)
            }
            writeString(advertisedInterval)
            writeString(sourceIp)
            // Booleans travel as 1 or 0, and the reader treats only 1 as true.
            writeInt(if (confirmed) 1 else 0)
            writeSerializable(createdAt)
            writeSerializable(updatedAt)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SmsChannelConsent> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                SmsChannelConsent(
                    SmsConsentPermission.valueOf(readString()!!), readString()!!, readSerializable() as Date?,
                    if (readInt() == 0) null else readInt(), readString(), readString(), readInt() == 1,
                    readSerializable() as Date, readSerializable() as Date
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<SmsChannelConsent>(size)
        }
    }
}
