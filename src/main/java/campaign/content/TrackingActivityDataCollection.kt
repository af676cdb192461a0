/*
 * Holds a list of TrackingActivityData plus the nullable next and previous strings. It parcels
 * them as a count, then each element in turn, then the two strings.
 */
package campaign.content

import android.os.Parcel
import android.os.Parcelable

data class TrackingActivityDataCollection(
    val trackingActivities: List<TrackingActivityData>,
    val next: String?,
    val previous: String?,
) : Parcelable {

    /**
     * Reads the count first and calls TrackingActivityData.createFromParcel that many times, so a
     * count of 0 gives an empty list. The two strings come after the elements, matching the order
     * in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        mutableListOf<TrackingActivityData>().apply {
            repeat(parcel.readInt()) {
                add(TrackingActivityData.createFromParcel(parcel))
            }
        },
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(trackingActivities.size)
        for (ta in trackingActivities) {
            ta.writeToParcel(parcel, flags)
        }
        parcel.writeString(next)
        parcel.writeString(previous)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TrackingActivityDataCollection> {

        override fun createFromParcel(parcel: Parcel): TrackingActivityDataCollection {
            return TrackingActivityDataCollection(parcel)
        }

        override fun newArray(size: Int): Array<TrackingActivityDataCollection?> {
            return arrayOfNulls(size)
        }
    }
}
