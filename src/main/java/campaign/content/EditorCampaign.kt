/*
 * Describes a campaign as the editor sees it, with status, timestamps, a dirty flag and optional
 * metrics, and flattens it into an Android Parcel. writeToParcel and CREATOR.createFromParcel form
 * a pair: each field is written and read back in one fixed order, so adding or reordering a field
 * means changing both methods alike.
 */
package campaign.content

import android.os.Parcel
import android.os.Parcelable
import campaign.CampaignStatus
import campaign.CampaignType
import java.util.Date

data class EditorCampaign(
    val campaignId: String,
    val name: String,
    val type: CampaignType,
    val currentStatus: CampaignStatus,
    val createdAt: Date,
    val updatedAt: Date,
    // may be null
    val campaignActivityId: String?,
    val dirty: Boolean,

    // Metrics fields
    val metricsLastSynced: Date,
    val metrics: Map<String, Long>?,

    val emailScheduledDate: Date?,
    val emailLastSentDate: Date?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(campaignId)
        dest.writeString(name)
        // Enums travel as their names; valueOf on read throws IllegalArgumentException if the name
        // no longer matches a constant.
        dest.writeString(type.name)
        dest.writeString(currentStatus.name)
        dest.writeSerializable(createdAt)
        dest.writeSerializable(updatedAt)
        dest.writeString(campaignActivityId)
        // Stored as 1 or 0; the reader treats any non-zero int as true.
        dest.writeInt(if (dirty) 1 else 0)
        dest.writeSerializable(metricsLastSynced)

        // A leading 0 or 1 marks whether a map follows, keeping a null map apart from an empty
        // one; e.g. {"opens"=5} writes 1, 1, "opens", 5L.
        if (metrics == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(metrics.size)
            for ((key, value) in metrics) {
                dest.writeString(key)
                dest.writeLong(value)
            }
        }

        // Nullable dates go through writeSerializable, which also accepts null, and are read back
        // with a nullable cast.
        dest.writeSerializable(emailScheduledDate)
        dest.writeSerializable(emailLastSentDate)
    }

    companion object CREATOR : Parcelable.Creator<EditorCampaign> {

        override fun createFromParcel(parcel: Parcel): EditorCampaign {
            val campaignId = parcel.readString()!!
            val name = parcel.readString()!!
            val type = CampaignType.valueOf(parcel.readString()!!)
            val currentStatus = CampaignStatus.valueOf(parcel.readString()!!)
            val createdAt = parcel.readSerializable() as Date
            val updatedAt = parcel.readSerializable() as Date
            val campaignActivityId = parcel.readString()
            val dirty = parcel.readInt() != 0
            val metricsLastSynced = parcel.readSerializable() as Date

            val metrics = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // LinkedHashMap keeps the pairs in the order they were written; with size 0 the
                // loop range is empty and an empty map results.
                val result = LinkedHashMap<String, Long>(size)
                for (i in 0..(size - 1)) {
                    result[parcel.readString()!!] = parcel.readLong()
                }
                result
            }

            val emailScheduledDate = parcel.readSerializable() as Date?
            val emailLastSentDate = parcel.readSerializable() as Date?

            return EditorCampaign(
                campaignId = campaignId,
                name = name,
                type = type,
                currentStatus = currentStatus,
                createdAt = createdAt,
                updatedAt = updatedAt,
                campaignActivityId = campaignActivityId,
                dirty = dirty,
                metricsLastSynced = metricsLastSynced,
                metrics = metrics,
                emailScheduledDate = emailScheduledDate,
                emailLastSentDate = emailLastSentDate
            )
        }

        override fun newArray(size: Int): Array<EditorCampaign?> {
            return arrayOfNulls(size)
        }
    }
}
