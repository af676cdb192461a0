/*
 * Holds a campaign as edited locally, with its type, status, timestamps, dirty flag and optional
 * metrics and email dates. It is flattened into a Parcel in declaration order, and the delegated
 * CREATOR has to read it back in exactly that sequence.
 */
package com.melvevex.managers.campaigns

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import campaign.CampaignStatus
import campaign.CampaignType
import unnamed.EditorCampaignParcelCreator

data class EditorCampaign(
    val campaignId: String,
    val name: String,
    val type: CampaignType,
    val currentStatus: CampaignStatus,
    val createdAt: Date,
    val updatedAt: Date,
    val campaignActivityId: String?,
    val dirty: Boolean,
    val metricsLastSynced: Date,
    val metrics: Map<String, Number>?,
    val emailScheduledDate: Date?,
    val emailLastSentDate: Date?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<EditorCampaign> by EditorCampaignParcelCreator(7)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(campaignId)
        parcel.writeString(name)
        // Type and status are written as their constant names, so the reading side must map each
        // name back to the same constant.
        parcel.writeString(type.name)
        parcel.writeString(currentStatus.name)
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(updatedAt)
        parcel.writeString(campaignActivityId)
        parcel.writeInt(if (dirty) 1 else 0)
        parcel.writeSerializable(metricsLastSynced)

        if (metrics != null) {
            parcel.writeInt(1)
            parcel.writeInt(metrics.size)
            metrics.forEach {
                parcel.writeString(it.key)
                // Values are narrowed to Long, so a fractional metric such as 2.7 is written as 2.
                // The map is preceded by a presence flag and its size, so the reader knows how
                // many pairs follow.
                parcel.writeLong(it.value.toLong())
            }
        } else {
            parcel.writeInt(0)
        }

        parcel.writeSerializable(emailScheduledDate)
        parcel.writeSerializable(emailLastSentDate)
    }
}
