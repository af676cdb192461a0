/*
 * Holds the string resource IDs and options that TooltipFragment shows, and parcels them by hand.
 * writeToParcel and createFromParcel must keep the same field order: title, information, the
 * action flag as 1 or 0, then the argument list, which comes back null when null was written.
 */
package app.lifecycle

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

data class TooltipInfo(
    @StringRes val tooltipTitle: Int,
    @StringRes val tooltipInformation: Int,
    val isActionVisible: Boolean = false,
    val tooltipInformationArguments: List<String>? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(tooltipTitle)
        dest.writeInt(tooltipInformation)
        dest.writeInt(if (isActionVisible) 1 else 0)
        dest.writeStringList(tooltipInformationArguments)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TooltipInfo> {
        override fun createFromParcel(parcel: Parcel): TooltipInfo = TooltipInfo(
            tooltipTitle = parcel.readInt(),
            tooltipInformation = parcel.readInt(),
            isActionVisible = parcel.readInt() != 0,
            tooltipInformationArguments = parcel.createStringArrayList()
        )
        override fun newArray(size: Int): Array<TooltipInfo?> = arrayOfNulls(size)
    }
}
