/*
 * Carries per-activity tracking numbers through an Android Parcel as an ID plus three string-keyed
 * maps. writeToParcel writes each map as a count followed by key and value pairs. The creator
 * reads them back in the same order into insertion-ordered mutable maps. stats and percentsWhole
 * travel as Long and percentsPrecision as Float, so each field, not the source map, fixes the
 * Number subtype that comes back.
 */
package com.melvevex.campaigns.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents a Tracking Summary Response object.
 */
public data class CampaignActivityTrackingSummary(
    val campaignActivityId: String,
    val stats: Map<String, Number>,
    val percentsWhole: Map<String, Number>,
    val percentsPrecision: Map<String, Number>,
) : Parcelable {

    public companion object {

        /** Declaring CampaignActivityTrackingSummary object creator. */
        @JvmField
        public val CREATOR: Parcelable.Creator<CampaignActivityTrackingSummary> =
            object : Parcelable.Creator<CampaignActivityTrackingSummary> {
                override fun createFromParcel(parcel: Parcel): CampaignActivityTrackingSummary {
                    return CampaignActivityTrackingSummary(
                        campaignActivityId = parcel.readString()!!,
                        stats = mutableMapOf<String, Number>().apply {
                            // The count written before the pairs sets how many pairs are read, so
                            // an empty map writes 0 and comes back empty.
                            repeat(parcel.readInt()) {
                                this[parcel.readString()!!] = parcel.readLong()
                            }
                        },
                        percentsWhole = mutableMapOf<String, Number>().apply {
                            repeat(parcel.readInt()) {
                                this[parcel.readString()!!] = parcel.readLong()
                            }
                        },
                        percentsPrecision = mutableMapOf<String, Number>().apply {
                            repeat(parcel.readInt()) {
                                this[parcel.readString()!!] = parcel.readFloat()
                            }
                        }
                    )
                }

                override fun newArray(size: Int): Array<CampaignActivityTrackingSummary?> = arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(campaignActivityId)
            writeInt(stats.size)
            stats.forEach {
                writeString(it.key)
                // toLong drops any fraction, so 12.7 is written and read back as 12, and an Int 5
                // comes back as Long 5.
                writeLong(it.value.toLong())
            }
            writeInt(percentsWhole.size)
            percentsWhole.forEach {
                writeString(it.key)
                writeLong(it.value.toLong())
            }
            writeInt(percentsPrecision.size)
            percentsPrecision.forEach {
                writeString(it.key)
                // toFloat narrows a Double value, so percentsPrecision keeps only Float precision
                // after a round trip.
                writeFloat(it.value.toFloat())
            }
        }
    }
}
