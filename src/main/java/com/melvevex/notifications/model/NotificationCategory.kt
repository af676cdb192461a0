/*
 * Holds one notification category's id, texts and enabled/editable flags, serializable with
 * kotlinx.serialization and passable through an Android Parcel; CREATOR reads the fields back in
 * exactly the order writeToParcel writes them.
 */
package com.melvevex.notifications.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
public data class NotificationCategory(
        val id: String,
        val title: String,
        val description: String,
        val enabled: Boolean,
        val editable: Boolean
) : Parcelable {

    companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<NotificationCategory> =
                object : Parcelable.Creator<NotificationCategory> {
                    // Reads three strings and then two ints, matching writeToParcel; a flag is
                    // true only when its int is exactly 1, so 0 or any other value gives false.
                    override fun createFromParcel(source: Parcel) = NotificationCategory(
                        source.readString()!!, source.readString()!!, source.readString()!!,
                        source.readInt() == 1, source.readInt() == 1
                    )

                    override fun newArray(size: Int) = arrayOfNulls<NotificationCategory>(size)
                }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeInt(if(enabled) 1 else 0)
        dest.writeInt(if(editable) 1 else 0)
    }
}
