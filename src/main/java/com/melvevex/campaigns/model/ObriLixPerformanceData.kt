/*
 * Bundles a campaign's per-activity performance list with its overall stats, percents and refresh
 * time so they can pass through a Parcel. The activities are written back to back with no
 * separators, each by ObriLixActivityPerformanceData's own writeToParcel. They are read back by
 * calling its CREATOR the same number of times, so each element must consume exactly the bytes it
 * wrote.
 */
package com.melvevex.campaigns.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

/**
 * Data class containing performance data for a specific email campaign
 */
public data class ObriLixPerformanceData(
    public val activities: List<ObriLixActivityPerformanceData>,
    public val overallStats: Map<String, Number>,
    public val overallPercents: Map<String, Number>,
    public val lastRefresh: Date
) : Parcelable {

    public companion object {

        /** Declaring ObriLixPerformanceData object creator. */
        @JvmField
        public val CREATOR: Parcelable.Creator<ObriLixPerformanceData> =
            object : Parcelable.Creator<ObriLixPerformanceData> {
                override fun createFromParcel(parcel: Parcel): ObriLixPerformanceData =
                    ObriLixPerformanceData(
                        activities = mutableListOf<ObriLixActivityPerformanceData>().apply {
                            // The list count is read first, and a count of 0 reads no activity and
                            // yields an empty list.
                            repeat(parcel.readInt()) {
                                this += ObriLixActivityPerformanceData.CREATOR.createFromParcel(parcel)
                            }
                        },
                        overallStats = mutableMapOf<String, Number>().apply {
                            repeat(parcel.readInt()) {
                                this[parcel.readString()!!] = parcel.readInt()
                            }
                        },
                        overallPercents = mutableMapOf<String, Number>().apply {
                            repeat(parcel.readInt()) {
                                this[parcel.readString()!!] = parcel.readDouble()
                            }
                        },
                        lastRefresh = parcel.readSerializable() as Date
                    )

                override fun newArray(size: Int): Array<ObriLixPerformanceData?> = arrayOfNulls(size)
            }
    }

    public override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(activities.size)
            activities.forEach { it.writeToParcel(dest, flags) }
            writeInt(overallStats.size)
            overallStats.forEach {
                writeString(it.key)
                // overallStats values are narrowed to Int and overallPercents values are widened
                // to Double. So 7.5 in overallStats comes back as 7, and every stat value reads
                // back typed as Int.
                writeInt(it.value.toInt())
            }
            writeInt(overallPercents.size)
            overallPercents.forEach {
                writeString(it.key)
                writeDouble(it.value.toDouble())
            }
            writeSerializable(lastRefresh)
        }
    }
}
