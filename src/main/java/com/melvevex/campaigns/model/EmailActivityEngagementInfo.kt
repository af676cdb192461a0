/*
 * Moves one email activity's engagement details through a Parcel. writeToParcel stores each enum
 * field by its name, and the creator looks the name up with valueOf, which throws if no constant
 * matches. The date goes through Java serialization, and the stats Bundle is written whole. Reads
 * must follow the exact write order, because the parcel carries no field labels.
 */
package com.melvevex.campaigns.model

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import java.util.Date

import campaign.CampaignStatus
import campaign.CampaignType
import campaign.content.TrackingActivityData.TrackingActivityType

/**
 * Data class representing engagement stats for individual email Activities
 */
public data class EmailActivityEngagementInfo(
    val activityId: String,
    val trackingActivityDataType: TrackingActivityType,
    val campaignId: String,
    val campaignName: String,
    val type: CampaignType,
    val status: CampaignStatus,
    val sentDate: Date,
    val resend: Boolean,
    val stats: Bundle?,
) : Parcelable {

    public companion object {

        /** Declaring EmailActivityEngagementInfo object creator. */
        @JvmField
        public val CREATOR: Parcelable.Creator<EmailActivityEngagementInfo> =
            object : Parcelable.Creator<EmailActivityEngagementInfo> {
                // Each non-null String field is read with !!, so a parcel that holds a null string
                // in one of those positions throws instead of building the object.
                override fun createFromParcel(parcel: Parcel): EmailActivityEngagementInfo =
                    EmailActivityEngagementInfo(
                        activityId = parcel.readString()!!,
                        trackingActivityDataType = TrackingActivityType.valueOf(parcel.readString()!!),
                        campaignId = parcel.readString()!!,
                        campaignName = parcel.readString()!!,
                        type = CampaignType.valueOf(parcel.readString()!!),
                        status = CampaignStatus.valueOf(parcel.readString()!!),
                        sentDate = parcel.readSerializable() as Date,
                        resend = parcel.readInt() == 1,
                        stats = parcel.readBundle()
                    )

                override fun newArray(size: Int): Array<EmailActivityEngagementInfo?> = arrayOfNulls(size)
            }
    }

    public override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(activityId)
            writeString(trackingActivityDataType.name)
            writeString(campaignId)
            writeString(campaignName)
            writeString(type.name)
            writeString(status.name)
            writeSerializable(sentDate)
            // resend is stored as 1 or 0, and on read only 1 counts as true, so any other int
            // gives false.
            writeInt(if (resend) 1 else 0)
            // writeBundle accepts the nullable stats, and readBundle in the creator returns null
            // for a Bundle that was written as null.
            writeBundle(stats)
        }
    }
}
