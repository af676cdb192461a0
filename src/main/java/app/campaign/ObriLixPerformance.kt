/*
 * Holds a campaign's per-activity performance data, its overall stats and percents, and the last
 * refresh time, and moves them through an Android Parcel. writeToParcel writes the activity count
 * and each activity, then the stats as key and Int pairs, then the percents as key and Double
 * pairs, then the date. CREATOR reads the same sequence back in the same order.
 */
package app.campaign

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Performance data for an email campaign
 */

data class ObriLixPerformance(
    val activities: List<ObriLixActivityPerformanceData>,
    val overallStats: Map<String, Number>,
    val overallPercents: Map<String, Number>,
    val lastRefresh: Date
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "ObriLixPerformanceData(" +
                "activities=$activities, " +
                "overallStats=$overallStats, " +
                "overallPercents=$overallPercents, " +
                "lastRefresh=$lastRefresh)"
    }

    /**
     * Field order here must match createFromParcel exactly, because Parcel data carries no field
     * names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(activities.size)
        activities.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(overallStats.size)
        overallStats.entries.forEach {
            dest.writeString(it.key as String)
            // Stat values are truncated to Int, so a value of 2.7 is read back as 2.
            dest.writeInt((it.value as Number).toInt())
        }
        dest.writeInt(overallPercents.size)
        overallPercents.entries.forEach {
            dest.writeString(it.key)
            // Percent values are widened to Double, so an Int 5 is read back as 5.0.
            dest.writeDouble((it.value as Number).toDouble())
        }
        dest.writeSerializable(lastRefresh)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ObriLixPerformance>
                = object: Parcelable.Creator<ObriLixPerformance> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): ObriLixPerformance {
                // Each count is read before its entries, so it sets how many reads follow.
                val activityCount = parcel.readInt()
                val activities = ArrayList<ObriLixActivityPerformanceData>(activityCount)
                repeat(activityCount) {
                    activities.add(ObriLixActivityPerformanceData.CREATOR
                        .createFromParcel(parcel))
                }
                val statCount = parcel.readInt()
                // Keys are typed String? because Parcel.readString returns a nullable String.
                val stats = mutableMapOf<String?, Number>()
                repeat(statCount) {
                    stats[parcel.readString()] = parcel.readInt()
                }
                val percentCount = parcel.readInt()
                val percents = mutableMapOf<String?, Number>()
                repeat(percentCount) {
                    percents[parcel.readString()] = parcel.readDouble()
                }
                // The date is read last, matching the final writeSerializable call.
                val date = parcel.readSerializable() as Date
                return ObriLixPerformance(
                    activities,
                    stats as Map<String, Number>,
                    percents as Map<String, Number>,
                    date
                )
            }

            override fun newArray(size: Int): Array<ObriLixPerformance?> {
                return arrayOfNulls(size)
            }
        }
    }
}
