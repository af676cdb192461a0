/*
 * Holds one pending bulk contact action: an id, a ContactAction type, a display name and an
 * optional count. It can be passed through an Android Parcel, and equals, hashCode and toString
 * cover all four properties. writeToParcel and ParcelCreator must stay in step. Fields go in the
 * order id, type name and displayName, then a presence flag, then the count only when it is
 * non-null.
 */
package com.melvevex.account

import app.account.ContactAction
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PendingBulkActivity(
        val id: String,
        val type: ContactAction,
        val displayName: String = "",
        val count: Int? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PendingBulkActivity) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (displayName != other.displayName) return false
        if (count != other.count) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + displayName.hashCode()
        // A null count contributes 0 to the hash.
        result = 31 * result + (count?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PendingBulkActivity(id=$id, type=$type, displayName=$displayName, count=$count)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            it.writeString(id)
            // Stored by enum constant name and restored with valueOf, so a name that no longer
            // matches a ContactAction constant throws IllegalArgumentException on read.
            it.writeString(type.name)
            it.writeString(displayName)
            count?.let { count ->
                it.writeInt(1)
                it.writeInt(count)
            } ?: run {
                it.writeInt(0)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PendingBulkActivity> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<PendingBulkActivity> {
        override fun createFromParcel(parcel: Parcel): PendingBulkActivity {
            parcel.let {
                // Reads must mirror the order of writeToParcel; the first readInt is the presence
                // flag, and the second runs only when that flag is non-zero.
                return PendingBulkActivity(id = it.readString()!!,
                        type = ContactAction.valueOf(it.readString()!!),
                        displayName = it.readString()!!,
                        count = if (it.readInt() == 0) null else it.readInt())
            }
        }

        override fun newArray(size: Int): Array<PendingBulkActivity?> = arrayOfNulls(size)
    }
}
