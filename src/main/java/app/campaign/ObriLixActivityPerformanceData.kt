/*
 * Holds performance figures for one activity: named integer counts, named percentages, a
 * last-refresh time and an optional tracking summary. It makes them Parcelable. Each map is
 * written as its size followed by key/value pairs, and the reader rebuilds it into a LinkedHashMap
 * in write order. The optional summary sits behind a 0/1 flag and is written and read by
 * CampaignActivityTrackingSummary's own methods. Both classes must therefore agree on where that
 * nested block sits in the parcel.
 */
package app.campaign

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import java.util.LinkedHashMap

/**
* activityId : String,
* activityRole : String,
* stats : Map<String, Int>,
* percents : Map<String, Double>,
* lastRefresh : Date,
* trackingSummary : CampaignActivityTrackingSummary?,
 *
 * implements:
 *           The description of ObriLixActivityPerformanceData
 *
 */
data class ObriLixActivityPerformanceData(
        val activityId : String,
        val activityRole : String,
        val stats : Map<String, Int>,
        val percents : Map<String, Double>,
        val lastRefresh : Date,
        val trackingSummary : CampaignActivityTrackingSummary? = null
) : Parcelable
{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(activityId)
            writeString(activityRole)
            // The size prefix tells the reader how many pairs follow. For example, {"a"→5, "b"→2}
            // writes 2, "a", 5, "b", 2.
            writeInt(stats.size)
            stats.forEach {
                writeString(it.key)
                writeInt(it.value)
            }
            writeInt(percents.size)
            percents.forEach {
                writeString(it.key)
                writeDouble(it.value)
            }
            writeSerializable(lastRefresh)
            // A presence flag precedes the summary, so the reader knows whether nested data
            // follows.
            when (trackingSummary) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    // The summary writes into the same parcel, so its bytes follow directly after
                    // the flag.
                    trackingSummary.writeToParcel(this, flags)
                }
            }
        }
    }
    companion object
    {
        // @JvmField exposes CREATOR as a static field, where Android's parceling looks it up.
        @JvmField val CREATOR : Parcelable.Creator<ObriLixActivityPerformanceData> = object : Parcelable.Creator<ObriLixActivityPerformanceData> {
            override fun createFromParcel(parcel: Parcel): ObriLixActivityPerformanceData {
                return with(parcel) {
                    val activityId = readString()!!
                    val activityRole = readString()!!
                    val statsCount = readInt()
                    // Pre-sized to the count. Keys are unique because the source was a Map.
                    val stats = LinkedHashMap<String,Int>(statsCount).apply {
                        repeat(statsCount) {
                            put(readString()!!, readInt())
                        }
                    }
                    val percentsCount = readInt()
                    val percents = LinkedHashMap<String,Double>(percentsCount).apply {
                        repeat(percentsCount) {
                            put(readString()!!, readDouble())
                        }
                    }
                    val lastRefresh = readSerializable() as Date
                    // Any nonzero flag means a summary follows.
                    val trackingDataPresent = readInt() != 0
                    val trackingSummary =
                            if (trackingDataPresent)
                                // Continues from the parcel's current position, right after the
                                // flag.
                                CampaignActivityTrackingSummary.CREATOR.createFromParcel(parcel)
                            else
                                null
                    ObriLixActivityPerformanceData(activityId, activityRole, stats, percents, lastRefresh, trackingSummary)
                }
            }

            override fun newArray(size: Int): Array<ObriLixActivityPerformanceData?> {
                return arrayOfNulls(size)
            }

        }
    }
}
