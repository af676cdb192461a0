/*
 * Carries the engagement details of one email activity in a campaign and makes them Parcelable.
 * writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads them back
 * in exactly that order. Enums travel as their names, the date as a Serializable, the flag as an
 * int and stats as a nullable Bundle. Any added or reordered field must change both methods
 * together.
 */
package app.campaign

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import campaign.CampaignStatus
import campaign.CampaignType
import campaign.content.TrackingActivityData.TrackingActivityType
import java.util.Date

/**
 * activityId : String,
 * trackingActivityDataType : TrackingActivityType,
 * campaignId : String,
 * campaignName : String,
 * type : CampaignType,
 * status : CampaignStatus,
 * sentDate : Date,
 * resend : Boolean,
 * stats : Bundle?,
 *
 * implements:
 *           The Engagement Information of an Email Activity
 *
 */
data class EmailActivityEngagementInfo (val activityId : String,
                                        val trackingActivityDataType : TrackingActivityType,
                                        val campaignId : String,
                                        val campaignName : String,
                                        val type : CampaignType,
                                        val status : CampaignStatus,
                                        val sentDate : Date,
                                        val resend : Boolean,
                                        val stats : Bundle?) : Parcelable {

    /**
     * Zero means the parcel holds no file descriptors needing special handling.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(activityId)
            // Stored by name; on read, valueOf throws IllegalArgumentException if the name matches
            // no constant.
            writeString(trackingActivityDataType.name)
            writeString(campaignId)
            writeString(campaignName)
            writeString(type.name)
            writeString(status.name)
            writeSerializable(sentDate)
            // Encodes true as 1 and false as 0; the reader treats any nonzero value as true.
            writeInt(if(resend)
                1
            else
                0)
            // A null stats Bundle is written too; readBundle then returns null.
            writeBundle(stats)
        }
    }

    override fun toString(): String {
        return "EmailActivityEngagementInfo(activityId=$activityId, trackingActivityDataType=$trackingActivityDataType, campaignId=$campaignId, campaignName=$campaignName, type=$type, status=$status, sentDate=$sentDate, resend=$resend, stats=$stats)"
    }
    companion object CREATOR : Parcelable.Creator<EmailActivityEngagementInfo> {

        override fun createFromParcel(parcel: Parcel): EmailActivityEngagementInfo {
            return parcel.run {
                // Reads in write order. Each !! throws NullPointerException if the matching string
                // came back null.
                EmailActivityEngagementInfo(readString()!!,
                        TrackingActivityType.valueOf(readString()!!),
                        readString()!!,
                        readString()!!,
                        CampaignType.valueOf(readString()!!),
                        CampaignStatus.valueOf(readString()!!),
                        readSerializable() as Date,
                        readInt() != 0,
                        readBundle(EmailActivityEngagementInfo::class.java.classLoader))
            }
        }

        override fun newArray(size: Int): Array<EmailActivityEngagementInfo?> {
            // The slots stay null until the framework fills them.
            return arrayOfNulls(size)
        }
    }


}
