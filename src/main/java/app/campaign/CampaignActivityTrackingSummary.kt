/*
 * Carries per-label counts and percentages for one campaign activity and moves them through an
 * Android Parcel. writeToParcel writes the id, then each map as a size followed by its key/value
 * pairs. createFromParcel reads them back in that order, through readMap for the two long maps and
 * until for the float map. Both sequences must stay aligned, or later values are misread.
 */
package app.campaign

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashMap

/**
 * Campaign Activity Tracking Summaries
 *
 * @param stats absolute stats keyed by label
 * @param percentsWhole percentage values without decimals
 * @param percentsPrecision percentage values with decimals
 */
data class CampaignActivityTrackingSummary(
    val campaignActivityId: String,
    val stats: Map<String, Long>,
    val percentsWhole: Map<String, Long>,
    val percentsPrecision: Map<String, Float>
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(campaignActivityId)
        dest.writeInt(stats.size)
        for ((k, v) in stats) {
            dest.writeString(k)
            dest.writeLong(v)
        }

        dest.writeInt(percentsWhole.size)
        for ((k, v) in percentsWhole) {
            dest.writeString(k)
            dest.writeLong(v)
        }

        dest.writeInt(percentsPrecision.size)
        for ((k, v) in percentsPrecision) {
            dest.writeString(k)
            dest.writeFloat(v)
        }
    }

    companion object CREATOR : Parcelable.Creator<CampaignActivityTrackingSummary> {
        override fun createFromParcel(parcel: Parcel): CampaignActivityTrackingSummary = with(parcel) {

            // A null id in the parcel throws NullPointerException; writeToParcel always writes the
            // non-null field.
            val summaryId = readString()!!

            val stats = readMap()

            val percentsWhole = readMap()

            val percentsPrecision = until(readInt()) { readFloat() }

            CampaignActivityTrackingSummary(summaryId, stats, percentsWhole, percentsPrecision)

        }

        override fun newArray(size: Int) =
            arrayOfNulls<CampaignActivityTrackingSummary>(size)

    }

}

/**
 * Reads one size-prefixed block of long values, the form that stats and percentsWhole take.
 */
private fun Parcel.readMap() = until(readInt()) { readLong() }

// Reads count key/value pairs, each a string key followed by a value read with readValue
private inline fun <V> Parcel.until(count: Int, readValue: Parcel.() -> V): MutableMap<String, V> {
    // LinkedHashMap keeps parcel order, so a summary read back iterates its labels in the order
    // they were written.
    val map = LinkedHashMap<String, V>(count)
    repeat(count) {
        map[readString()!!] = readValue()
    }
    return map
}
