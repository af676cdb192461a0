/*
 * Holds the settings of a combination email, which are subject, preheader, recipients as contact
 * lists or a segment, sender, reply-to, a trial flag and an optional postal address. Moshi handles
 * its JSON form, and the Parcelable code below moves it between Android components. writeToParcel
 * and createFromParcel must handle the fields in the same order, because a Parcel carries no field
 * names.
 */
package com.melvevex.campaigns.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.melvevex.account.PhysicalAddress

@JsonClass(generateAdapter = true)
data class CombinationEmailDetails(
    val subject: String,
    val preHeader: String,
    val selectedContactListsIds: List<String>?,
    val selectedSegmentId: Long?,
    val fromName: String,
    val fromEmail: String,
    val replyToEmail: String,
    val trialExpired: Boolean = false,
    val physicalAddress: PhysicalAddress? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(subject)
        dest.writeString(preHeader)
        // A null list is written as a length of -1, which createStringArrayList turns back into
        // null.
        dest.writeStringList(selectedContactListsIds)
        val itemSelectedSegmentId = selectedSegmentId
        // A 0/1 flag int comes before the long so that null can be told apart from any real id;
        // createFromParcel reads the flag first.
        if (itemSelectedSegmentId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(itemSelectedSegmentId)
        }
        dest.writeString(fromName)
        dest.writeString(fromEmail)
        dest.writeString(replyToEmail)
        // compareTo(false) gives 1 for true and 0 for false; the reader treats any non-zero int as
        // true.
        dest.writeInt(trialExpired.compareTo(false))
        dest.writeValue(physicalAddress)
    }

    companion object CREATOR : Parcelable.Creator<CombinationEmailDetails> {
        /**
         * Every read must mirror the write order above; the !! on each string holds only because
         * those fields are non-null when written.
         */
        override fun createFromParcel(parcel: Parcel): CombinationEmailDetails {
            return CombinationEmailDetails(
                subject = parcel.readString()!!,
                preHeader = parcel.readString()!!,
                selectedContactListsIds = parcel.createStringArrayList(),
                selectedSegmentId = if (parcel.readInt() == 0) null else parcel.readLong(),
                fromName = parcel.readString()!!,
                fromEmail = parcel.readString()!!,
                replyToEmail = parcel.readString()!!,
                trialExpired = parcel.readInt() != 0,
                physicalAddress = parcel.readValue(CombinationEmailDetails::class.java.classLoader) as PhysicalAddress?,
            )
        }
        override fun newArray(size: Int): Array<CombinationEmailDetails?> {
            return arrayOfNulls(size)
        }
    }
}
