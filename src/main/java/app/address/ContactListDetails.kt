/*
 * Holds one contact list's detail fields and carries them through Android Parcels, so instances
 * can be passed between components. writeToParcel emits the fields in a fixed sequence, and
 * CREATOR.createFromParcel reads them back in that same sequence. The two must change together,
 * since a Parcel stores raw values with no field names. The two optional membership counts are
 * private, so they are reached only through parceling, equality, hashing and toString.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Detailed information about a contact list.
 */
data class ContactListDetails(
    val id: String,
    val name: String,
    val sequenceId: Int,
    val dynamicFilteredList: Boolean,
    val favorite: Boolean,
    val createdDate: Date,
    val modifiedDate: Date,
    val contactCount: Int,
    private val emailMembershipCount: Int?,
    private val smsMembershipCount: Int?
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Booleans go out as 1 or 0 and the Dates as Serializable objects. Each nullable count is
     * preceded by a presence flag: a count of 5 writes 1 then 5, while null writes only 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(sequenceId)
        dest.writeInt(if (dynamicFilteredList) 1 else 0)
        dest.writeInt(if (favorite) 1 else 0)
        dest.writeSerializable(createdDate)
        dest.writeSerializable(modifiedDate)
        dest.writeInt(contactCount)
        if (emailMembershipCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(emailMembershipCount)
        }
        if (smsMembershipCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(smsMembershipCount)
        }
    }

    /**
     * Compares all ten constructor fields, including the private membership counts, so two
     * instances that differ only in a count are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactListDetails) return false
        if (this.id != other.id) return false
        if (this.name != other.name) return false
        if (this.sequenceId != other.sequenceId) return false
        if (this.dynamicFilteredList != other.dynamicFilteredList) return false
        if (this.favorite != other.favorite) return false
        if (this.createdDate != other.createdDate) return false
        if (this.modifiedDate != other.modifiedDate) return false
        if (this.contactCount != other.contactCount) return false
        if (this.emailMembershipCount != other.emailMembershipCount) return false
        if (this.smsMembershipCount != other.smsMembershipCount) return false
        return true
    }

    /**
     * Folds every field into the hash with the multiplier 31, in the same order as equals. A null
     * count adds 0, so instances that are equal produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + sequenceId.hashCode()
        result = 31 * result + dynamicFilteredList.hashCode()
        result = 31 * result + favorite.hashCode()
        result = 31 * result + createdDate.hashCode()
        result = 31 * result + modifiedDate.hashCode()
        result = 31 * result + contactCount.hashCode()
        result = 31 * result + (emailMembershipCount?.hashCode() ?: 0)
        result = 31 * result + (smsMembershipCount?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ContactListDetails(id=$id, name=$name, sequenceId=$sequenceId, dynamicFilteredList=$dynamicFilteredList, favorite=$favorite, createdDate=$createdDate, modifiedDate=$modifiedDate, contactCount=$contactCount, emailMembershipCount=$emailMembershipCount, smsMembershipCount=$smsMembershipCount)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContactListDetails> =
            object : Parcelable.Creator<ContactListDetails> {
                // Reads in exactly the order writeToParcel wrote. A nonzero int becomes true. A 0
                // flag yields a null count without reading a value. A null string fails the
                // non-null assertion and throws.
                override fun createFromParcel(parcel: Parcel): ContactListDetails =
                    ContactListDetails(
                        id = parcel.readString()!!,
                        name = parcel.readString()!!,
                        sequenceId = parcel.readInt(),
                        dynamicFilteredList = parcel.readInt() != 0,
                        favorite = parcel.readInt() != 0,
                        createdDate = parcel.readSerializable() as Date,
                        modifiedDate = parcel.readSerializable() as Date,
                        contactCount = parcel.readInt(),
                        emailMembershipCount = if (parcel.readInt() == 0) null else parcel.readInt(),
                        smsMembershipCount = if (parcel.readInt() == 0) null else parcel.readInt()
                    )

                override fun newArray(size: Int): Array<ContactListDetails?> = arrayOfNulls(size)
            }
    }
}
