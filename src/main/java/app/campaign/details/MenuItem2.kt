/*
 * Holds three integer ids, with hand-written equality, hashing and Parcelable support so instances
 * can travel through Android parcels. Equality and hash both cover all three fields.
 */
package app.campaign.details

import android.os.Parcel
import android.os.Parcelable

class MenuItem2(val id: Int, val textId: Int, val iconId: Int) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MenuItem2) return false

        if (id != other.id) return false
        if (textId != other.textId) return false
        if (iconId != other.iconId) return false

        return true
    }

    override fun hashCode(): Int {
        // Fields are folded in with the multiplier 31, e.g. ids 1, 2, 3 give (1*31+2)*31+3 = 1026.
        var result = id
        result = 31 * result + textId
        result = 31 * result + iconId
        return result
    }

    override fun toString(): String {
        return "MenuItem(id=$id, textId=$textId, iconId=$iconId)"
    }

    /**
     * The write order id, textId, iconId must match the read order in createFromParcel, or the
     * fields come back swapped.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(textId)
        dest.writeInt(iconId)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MenuItem2> {
        override fun createFromParcel(parcel: Parcel) = MenuItem2(parcel.readInt(), parcel.readInt(), parcel.readInt())
        override fun newArray(size: Int): Array<MenuItem2?> = arrayOfNulls(size)
    }

}
