/*
 * Parcelable value that holds the campaign id, the activity id and the campaign status, and
 * compares field by field. writeToParcel and ParamsCreator must stay in step, because both handle
 * the three fields in the same order.
 */
package app.campaign3

import android.os.Parcel
import android.os.Parcelable
import campaign.CampaignStatus

class SendTestEmailParams(
    val campaignId: String,
    val activityId: String,
    val campaignStatus: CampaignStatus,
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SendTestEmailParams) return false

        if (campaignId != other.campaignId) return false
        if (activityId != other.activityId) return false
        if (campaignStatus != other.campaignStatus) return false

        return true
    }

    override fun hashCode(): Int {
        var result = campaignId.hashCode()
        result = 31 * result + activityId.hashCode()
        result = 31 * result + campaignStatus.hashCode()
        return result
    }

    override fun toString(): String {
        return "SendTestEmail(campaignId=$campaignId, activityId=$activityId, campaignStatus=$campaignStatus)"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeString(campaignId)
        dest.writeString(activityId)
        // The status is stored as its enum name. If a CampaignStatus constant is renamed, valueOf
        // throws IllegalArgumentException when an older parcel is read.
        dest.writeString(campaignStatus.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SendTestEmailParams> = ParamsCreator()
    }

    class ParamsCreator : Parcelable.Creator<SendTestEmailParams> {
        /**
         * Each read is asserted non-null, so a parcel with a missing string throws
         * NullPointerException instead of building a partial object.
         */
        override fun createFromParcel(source: Parcel): SendTestEmailParams = SendTestEmailParams(
            campaignId = source.readString()!!,
            activityId = source.readString()!!,
            campaignStatus = CampaignStatus.valueOf(source.readString()!!),
        )

        override fun newArray(size: Int): Array<SendTestEmailParams?> = arrayOfNulls(size)
    }
}
