/*
 * Holds one email activity's performance numbers with an optional tracking summary and flattens
 * them into a Parcel in a fixed order. Both maps are written as a count and then key-value pairs,
 * with stats as Int and percents as Double, and the date goes through Java serialization. The
 * tracking summary is nested inline behind a presence flag, using
 * CampaignActivityTrackingSummary's own writeToParcel and CREATOR, so the two classes must agree
 * on that layout. withTrackingSummary builds a copy in which only the summary is replaced.
 */
package com.melvevex.campaigns.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

/**
 * Data class representing performance data for one individual email campaign activity
 */
public data class ObriLixActivityPerformanceData(
    public val activityId: String,
    public val activityRole: String,
    public val stats: Map<String, Number>,
    public val percents: Map<String, Number>,
    public val lastRefresh: Date,
    public val trackingSummary: CampaignActivityTrackingSummary?
) : Parcelable {

    public companion object {

        /** Declaring ObriLixActivityPerformanceData object creator. */
        @JvmField
        public val CREATOR: Parcelable.Creator<ObriLixActivityPerformanceData> =
            object : Parcelable.Creator<ObriLixActivityPerformanceData> {
                override fun createFromParcel(parcel: Parcel): ObriLixActivityPerformanceData {
                    return ObriLixActivityPerformanceData(
                        activityId = parcel.readString()!!,
                        activityRole = parcel.readString()!!,
                        stats = mutableMapOf<String, Number>().apply {
                            repeat(parcel.readInt()) {
                                this[parcel.readString()!!] = parcel.readInt()
                            }
                        },
                        percents = mutableMapOf<String, Number>().apply {
                            repeat(parcel.readInt()) {
                                this[parcel.readString()!!] = parcel.readDouble()
                            }
                        },
                        lastRefresh = parcel.readSerializable() as Date,
                        trackingSummary = when (parcel.readInt()) {
                            // A flag of 0 means no summary bytes follow. Any other value hands the
                            // rest of the parcel to the summary's creator, which reads exactly
                            // what its writeToParcel wrote, leaving the position correct for
                            // whatever comes after this object.
                            0 -> null
                            else -> CampaignActivityTrackingSummary.CREATOR.createFromParcel(parcel)
                        }
                    )
                }

                override fun newArray(size: Int): Array<ObriLixActivityPerformanceData?> = arrayOfNulls(size)
            }

        /**
         * Passes the existing map and date references through unchanged rather than copying them.
         * Because it is declared inside the companion, callers need the companion in scope to use
         * it.
         */
        public fun ObriLixActivityPerformanceData.withTrackingSummary(
            trackingSummary: CampaignActivityTrackingSummary?,
        ): ObriLixActivityPerformanceData = ObriLixActivityPerformanceData(
            activityId = this.activityId,
            activityRole = this.activityRole,
            stats = this.stats,
            percents = this.percents,
            lastRefresh = this.lastRefresh,
            trackingSummary = trackingSummary
        )
    }

    public override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(activityId)
            writeString(activityRole)
            writeInt(stats.size)
            stats.forEach {
                writeString(it.key)
                // toInt drops any fraction, so 3.9 is written and read back as 3, and every stats
                // value comes back typed as Int.
                writeInt(it.value.toInt())
            }
            writeInt(percents.size)
            percents.forEach {
                writeString(it.key)
                writeDouble(it.value.toDouble())
            }
            writeSerializable(lastRefresh)
            when (trackingSummary) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    trackingSummary.writeToParcel(this, flags)
                }
            }
        }
    }
}
