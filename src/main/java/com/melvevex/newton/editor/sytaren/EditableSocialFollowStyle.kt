package com.melvevex.newton.editor.sytaren

import android.os.Parcel
import android.os.Parcelable
import unnamed.EditorParcelableCreator

/**
 * Holds the icon shape, icon color and social items of a follow block for parceling.
 */
data class EditableSocialFollowStyle (
        val iconShape: String,
        val iconColor: String,
        val socialItems: ArrayList<EditableSocialItem>
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The list is written as a count followed by each item's own fields in place, with no per-item
     * class header, so a reader must take the count and then that many items in order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iconShape)
        parcel.writeString(iconColor)
        parcel.writeInt(socialItems.size)
        socialItems.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditableSocialFollowStyle> = EditorParcelableCreator(5.toByte())
    }
}
