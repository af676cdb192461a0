/*
 * Holds a contact list's summary fields and carries them through Android Parcels. writeToParcel
 * and CREATOR.createFromParcel must agree on field order and width, since the Parcel stores only
 * raw values. Only contactListId, name and contactCount are public; the other fields are reached
 * only through equality, hashing, toString and parceling.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Summary information about a contact list.
 *
 * @property contactListId Unique identifier.
 * @property name name for this contact list.
 * @property contactCount How many contacts belong to this contact list.
 */
class ContactListSummary(
    val contactListId: String,
    val name: String,
    private val status: String,
    private val sequenceId: Long,
    private val dynamicFilteredList: Boolean,
    private val favorite: Boolean,
    val contactCount: Long,
    private val createdDate: Date,
    private val modifiedDate: Date
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The field order here differs from ContactListDetails: contactCount comes before the two
     * dates. sequenceId and contactCount are written as 64-bit longs, so reading either as an int
     * would misalign every field after it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(contactListId)
        dest.writeString(name)
        dest.writeString(status)
        dest.writeLong(sequenceId)
        dest.writeInt(if (dynamicFilteredList) 1 else 0)
        dest.writeInt(if (favorite) 1 else 0)
        dest.writeLong(contactCount)
        dest.writeSerializable(createdDate)
        dest.writeSerializable(modifiedDate)
    }

    /**
     * All nine fields must match for equality, private ones included. Status counts too, so two
     * summaries that differ only in status are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactListSummary) return false
        if (this.contactListId != other.contactListId) return false
        if (this.name != other.name) return false
        if (this.status != other.status) return false
        if (this.sequenceId != other.sequenceId) return false
        if (this.dynamicFilteredList != other.dynamicFilteredList) return false
        if (this.favorite != other.favorite) return false
        if (this.contactCount != other.contactCount) return false
        if (this.createdDate != other.createdDate) return false
        if (this.modifiedDate != other.modifiedDate) return false
        return true
    }

    /**
     * Combines all fields with the multiplier 31, in the same order as equals. No field is
     * nullable, so none needs a null guard.
     */
    override fun hashCode(): Int {
        var result = contactListId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + sequenceId.hashCode()
        result = 31 * result + dynamicFilteredList.hashCode()
        result = 31 * result + favorite.hashCode()
        result = 31 * result + contactCount.hashCode()
        result = 31 * result + createdDate.hashCode()
        result = 31 * result + modifiedDate.hashCode()
        return result
    }

    override fun toString(): String =
        "ContactList(contactListId=$contactListId, name=$name, status=$status, sequenceId=$sequenceId, dynamicFilteredList=$dynamicFilteredList, favorite=$favorite, contactCount=$contactCount, createdDate=$createdDate, modifiedDate=$modifiedDate)"

    companion object {
        /**
         * Exposed as a static field so Android can find the creator under the name CREATOR.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ContactListSummary> =
            object : Parcelable.Creator<ContactListSummary> {
                // Mirrors writeToParcel: the strings first, then the longs and flags, then two
                // Serializable Dates cast back to Date. A stored null string fails the non-null
                // assertion and throws.
                override fun createFromParcel(parcel: Parcel): ContactListSummary =
                    ContactListSummary(
                        contactListId = parcel.readString()!!,
                        name = parcel.readString()!!,
                        status = parcel.readString()!!,
                        sequenceId = parcel.readLong(),
                        dynamicFilteredList = parcel.readInt() != 0,
                        favorite = parcel.readInt() != 0,
                        contactCount = parcel.readLong(),
                        createdDate = parcel.readSerializable() as Date,
                        modifiedDate = parcel.readSerializable() as Date
                    )

                override fun newArray(size: Int): Array<ContactListSummary?> = arrayOfNulls(size)
            }
    }
}
