/*
 * Holds the texts, image URLs, description lines and action of an interstitial screen, decoded
 * from JSON by the Moshi adapter and passed between Android components as a Parcelable.
 * writeToParcel and InterstitialCreator must handle the seven fields in the same order, and only
 * buttonText may be null.
 */
package com.melvevex.toolkit.interstitial

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@SuppressLint("ParcelCreator")
data class Interstitial(
    val title: String = "",
    val subtitle: String = "",
    val headerUrl: String = "",
    val iconUrl: String = "",
    val descriptionItems: List<String> = emptyList(),
    val buttonText: String? = null,
    val action: String = ""
) : Parcelable {

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable machinery
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Interstitial> = InterstitialCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(subtitle)
        out.writeString(headerUrl)
        out.writeString(iconUrl)
        out.writeStringList(descriptionItems)
        out.writeString(buttonText)
        out.writeString(action)
    }

    class InterstitialCreator : Parcelable.Creator<Interstitial> {
        override fun createFromParcel(parcel: Parcel): Interstitial {
            // Reads the fields in exactly the order they were written; a null for any string other
            // than buttonText, or a null list, fails the !! with a NullPointerException.
            return Interstitial(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Interstitial?> {
            return arrayOfNulls(size)
        }
    }
}
