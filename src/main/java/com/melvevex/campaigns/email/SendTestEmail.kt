package com.melvevex.campaigns.email

import android.os.Parcel
import android.os.Parcelable

import campaign.CampaignStatus

/**
 * SendTestEmail is a data class used to send a test email to users
 *
 * @param campaignId of the item.
 * @param activityId of the item.
 * @param campaignStatus the status of the campaign when the test email was requested.
 */
internal data class SendTestEmail(
    val campaignId: String,
    val activityId: String,
    val campaignStatus: CampaignStatus
) : Parcelable {

    companion object {

        /** Declaring [SendTestEmail] object creator. */
        @JvmField
        internal val CREATOR: Parcelable.Creator<SendTestEmail> = object : Parcelable.Creator<SendTestEmail> {
            override fun createFromParcel(parcel: Parcel): SendTestEmail = with(parcel) {
                // Positional arguments follow the write order: campaign ID, activity ID, then
                // status name. The status travels by enum name, so valueOf throws if the constant
                // is renamed between write and read.
                SendTestEmail(readString()!!, readString()!!, CampaignStatus.valueOf(readString()!!))
            }

            override fun newArray(size: Int): Array<SendTestEmail?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(campaignId)
            writeString(activityId)
            writeString(campaignStatus.name)
        }
    }
}
