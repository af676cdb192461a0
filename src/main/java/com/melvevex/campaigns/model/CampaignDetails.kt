package com.melvevex.campaigns.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

import campaign.CampaignStatus
import campaign.CampaignType

/**
 * Represents the campaign details model
 *
 * @property campaignId: The campaign ID
 * @property name: The campaign name
 * @property type: The campaign type
 * @property status: The campaign status
 * @property primaryActivityId: The primary activity ID associated with the campaign, if any
 * @property adjustedTs: The adjusted time stamp of the campaign
 * @property createdOn: The creation Date of the campaign
 * @property modifiedOn: The modification Date of the campaign
 */
public data class CampaignDetails(
    val campaignId: String,
    val name: String,
    val type: CampaignType,
    val status: CampaignStatus,
    val primaryActivityId: String?,
    val adjustedTs: Date,
    val createdOn: Date,
    val modifiedOn: Date
) : Parcelable {
    /** Declaring CampaignDetails object creator. */
    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<CampaignDetails> = object : Parcelable.Creator<CampaignDetails> {
            override fun createFromParcel(parcel: Parcel): CampaignDetails {
                // Read order mirrors writeToParcel: ID, name, type and status names, the optional
                // activity ID, then three dates. Enum values travel by name, so valueOf throws if
                // a constant is renamed. The activity ID is null only when null was written.
                return CampaignDetails(
                    campaignId = parcel.readString()!!,
                    name = parcel.readString()!!,
                    type = CampaignType.valueOf(parcel.readString()!!),
                    status = CampaignStatus.valueOf(parcel.readString()!!),
                    primaryActivityId = parcel.readString(),
                    adjustedTs = parcel.readSerializable() as Date,
                    createdOn = parcel.readSerializable() as Date,
                    modifiedOn = parcel.readSerializable() as Date
                )
            }

            override fun newArray(size: Int): Array<CampaignDetails?> = arrayOfNulls(size)
        }
    }

    public override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(campaignId)
            writeString(name)
            writeString(type.name)
            writeString(status.name)
            writeString(primaryActivityId)
            // Dates are written as Serializable objects and read back with a cast. The cast holds
            // because all three fields are non-null.
            writeSerializable(adjustedTs)
            writeSerializable(createdOn)
            writeSerializable(modifiedOn)
        }
    }
}
