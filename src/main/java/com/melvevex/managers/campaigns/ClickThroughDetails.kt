/*
 * Holds the click-through stats for one link: its URL, its URL id and its unique click count. It
 * is written to a Parcel in field order, and reading is delegated to a creator whose order must
 * match.
 */
package com.melvevex.managers.campaigns

import android.os.Parcel
import android.os.Parcelable
import unnamed.PhotoClickParcelCreator

data class ClickThroughDetails(val linkUrl: String,
                               val urlId: String,
                               val uniqueClicks: Int): Parcelable {

    companion object CREATOR : Parcelable.Creator<ClickThroughDetails> by PhotoClickParcelCreator(28)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(linkUrl)
        parcel.writeString(urlId)
        parcel.writeInt(uniqueClicks)
    }
}
