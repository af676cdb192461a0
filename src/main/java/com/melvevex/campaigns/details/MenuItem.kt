package com.melvevex.campaigns.details

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 *
 * Menu items used to display available actions for campaigns.
 * @property id of the item.
 * @property textId of the item.
 * @property iconId of the item.
 *
 */
internal data class MenuItem(
    val id: Int,
    @StringRes
    val textId: Int,
    @DrawableRes
    val iconId: Int
) : Parcelable {

    companion object {
        /**
         * Declaring [MenuItem] creator.
         */
        @JvmField
        internal val CREATOR: Parcelable.Creator<MenuItem> = object : Parcelable.Creator<MenuItem> {
            override fun createFromParcel(parcel: Parcel): MenuItem = with(parcel) {
                // Ints are read in the id, textId, iconId order that writeToParcel uses. Resource
                // IDs travel as raw ints, so they resolve only against the resources of the same
                // build.
                MenuItem(id = readInt(), textId = readInt(), iconId = readInt())
            }

            override fun newArray(size: Int): Array<MenuItem?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeInt(textId)
            writeInt(iconId)
        }
    }
}
