package com.melvevex.notifications.model

import android.os.Parcel
import android.os.Parcelable
import unnamed.NotificationParcelCreator
import unnamed.SerializableModel

@SerializableModel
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
                NotificationParcelCreator(4) as Parcelable.Creator<NotificationCategory>
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in declaration order with both flags stored as 1 or 0. The creator must
     * read them back in exactly this sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeInt(if(enabled) 1 else 0)
        dest.writeInt(if(editable) 1 else 0)
    }
}
