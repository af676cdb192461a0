/*
 * Holds the settings of a combined email campaign, parceled by hand so Android can pass it between
 * components, while the Moshi annotation gives it a generated JSON adapter. writeToParcel and the
 * private Parcel constructor must stay in step: both handle the fields in one fixed order, with a
 * leading int flag for segment and physicalAddress. Android rebuilds instances through the
 * companion's CREATOR.
 */
package com.melvevex.toolkit.campaign.combination

import android.os.Parcel
import android.os.Parcelable
import com.melvevex.toolkit.campaign.schedule.PhysicalAddress
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class CombinationEmailDetails(
    val subject: String,
    val contactLists: List<String>?,
    val segment: Long?,
    val fromName: String,
    val fromEmail: String,
    val replyToEmail: String,
    val trialExpired: Boolean = false,
    val physicalAddress: PhysicalAddress? = null,
    val preHeader: String
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel wrote them. A null string where a non-null
     * property is expected throws NullPointerException through !!.
     */
    private constructor(parcel: Parcel) : this(
        subject = parcel.readString()!!,
        contactLists = parcel.createStringArrayList(),
        segment = if (parcel.readInt() == 0) {
            null
        } else {
            parcel.readLong()
        },
        fromName = parcel.readString()!!,
        fromEmail = parcel.readString()!!,
        replyToEmail = parcel.readString()!!,
        trialExpired = parcel.readInt() != 0,
        physicalAddress = if (parcel.readInt() != 0) {
            parcelableCreator<PhysicalAddress>().createFromParcel(parcel)
        } else {
            null
        },
        preHeader = parcel.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.run {
            writeString(subject)
            writeStringList(contactLists)
            // A 0 flag means null and nothing follows it, while 1 is followed by the value. The
            // constructor's reads depend on this.
            if (segment == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(segment)
            }
            writeString(fromName)
            writeString(fromEmail)
            writeString(replyToEmail)
            writeInt(if (trialExpired) 1 else 0)

            if (physicalAddress == null) {
                writeInt(0)
            } else {
                writeInt(1)
                physicalAddress.writeToParcel(dest, flags)
            }
            writeString(preHeader)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CombinationEmailDetails> = ParcelCreator()

        class ParcelCreator : Parcelable.Creator<CombinationEmailDetails> {

            override fun createFromParcel(parcel: Parcel) = CombinationEmailDetails(parcel)
            override fun newArray(size: Int) = arrayOfNulls<CombinationEmailDetails?>(size)
        }
    }
}
