/*
 * Holds one tracked link's URL, its ID and unique-click count, and moves them through an Android
 * Parcel.
 */
package campaign.content

import android.os.Parcel
import android.os.Parcelable

data class ClickThroughDetails(
    val linkUrl: String,
    val urlId: String,
    val uniqueClicks: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order is linkUrl, urlId, uniqueClicks; createFromParcel reads back in that same order,
     * so both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(linkUrl)
        dest.writeString(urlId)
        dest.writeInt(uniqueClicks)
    }

    companion object CREATOR : Parcelable.Creator<ClickThroughDetails> {
        /**
         * The !! relies on writeToParcel having written non-null strings.
         */
        override fun createFromParcel(parcel: Parcel): ClickThroughDetails {
            return ClickThroughDetails(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ClickThroughDetails?> {
            return arrayOfNulls(size)
        }
    }
}
