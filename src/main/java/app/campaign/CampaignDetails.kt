/*
 * Holds a campaign's identity, type, status and timestamps and carries them through an Android
 * Parcel. Enums travel by name and dates as Serializable, and createFromParcel must read the
 * fields in the exact order writeToParcel writes them.
 */
package app.campaign

import android.os.Parcel
import android.os.Parcelable
import campaign.CampaignStatus
import campaign.CampaignType
import java.util.Date

data class CampaignDetails(
    val campaignId: String,
    val name: String,
    val type: CampaignType,
    val status: CampaignStatus,
    val primaryActivityId: String?,
    val adjustedTs: Date,
    private val createdOn: Date,
    val modifiedOn: Date
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(campaignId)
        writeString(name)
        // Enums go by name; on reading, valueOf throws IllegalArgumentException for a name that no
        // constant carries.
        writeString(type.name)
        writeString(status.name)
        // This is the only nullable field, so it is read back without the !! that the other
        // strings get.
        writeString(primaryActivityId)
        writeSerializable(adjustedTs)
        writeSerializable(createdOn)
        writeSerializable(modifiedOn)
    }

    override fun toString(): String {
        return "CampaignDetails(campaignId=$campaignId, name=$name, type=$type, status=$status, primaryActivityId=$primaryActivityId, adjustedTs=$adjustedTs, createdOn=$createdOn, modifiedOn=$modifiedOn)"
    }


    companion object CREATOR : Parcelable.Creator<CampaignDetails> {

        override fun createFromParcel(parcel: Parcel): CampaignDetails = with(parcel) {
            // The three dates come back in the order they were written: adjustedTs, createdOn,
            // modifiedOn.
            CampaignDetails(
                readString()!!,
                readString()!!,
                CampaignType.valueOf(readString()!!),
                CampaignStatus.valueOf(readString()!!),
                readString(),
                readSerializable() as Date,
                readSerializable() as Date,
                readSerializable() as Date
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<CampaignDetails>(size)

    }


}
