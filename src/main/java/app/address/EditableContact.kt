/*
 * Holds an editable contact and writes its Parcelable encoding by hand so it can travel through
 * Android Parcels. writeToParcel and EditableContactCreator.createFromParcel must handle the
 * fields in exactly the same order. Nested EmailAddress2, StreetAddress, PhoneNumber,
 * ContactCustomField2 and Note2 values are written inline by their own writeToParcel and read back
 * by their creators. Nullable numbers and object lists start with an int flag, 0 for null and 1
 * for present, followed by the value, or by a size and then the items.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.parcelableCreator

data class EditableContact(
        val contactId: String? = null,
        val emailAddress: EmailAddress2,
        val firstName: String? = null,
        val lastName: String? = null,
        val jobTitle: String? = null,
        val companyName: String? = null,
        val anniversary: Date? = null,
        val birthdayMonth: Long? = null,
        val birthdayDay: Long? = null,
        val streetAddresses: List<StreetAddress>? = null,
        val phoneNumbers: List<PhoneNumber>? = null,
        val listMemberships: List<String>? = null,
        val customFields: List<ContactCustomField2>? = null,
        val notes: List<Note2>? = null,
        val taggings: List<String>? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * A Parcel stores no field names, so any change to this order must be matched in
     * createFromParcel; a mismatch shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(contactId)
        emailAddress.writeToParcel(dest, flags)
        writeString(firstName)
        writeString(lastName)
        writeString(jobTitle)
        writeString(companyName)
        writeSerializable(anniversary)
        // For example, birthdayMonth 3 writes int 1 then long 3, while null writes only int 0,
        // which the reader turns back into null.
        if (birthdayMonth == null) this.writeInt(0) else {
            writeInt(1)
            writeLong(birthdayMonth)
        }
        if (birthdayDay == null) this.writeInt(0) else {
            writeInt(1)
            writeLong(birthdayDay)
        }
        // An empty list still writes flag 1 and size 0, so it comes back as an empty list rather
        // than null.
        if (streetAddresses == null) this.writeInt(0) else {
            writeInt(1)
            this.writeInt(streetAddresses.size)
            streetAddresses.forEach { streetAddress -> streetAddress.writeToParcel(dest, flags) }
        }
        if (phoneNumbers == null) this.writeInt(0) else {
            writeInt(1)
            this.writeInt(phoneNumbers.size)
            phoneNumbers.forEach { phoneNumber -> phoneNumber.writeToParcel(dest, flags) }
        }
        // Plain string lists skip the flag and use Parcel's own list encoding, which
        // createStringArrayList reads on the other side.
        writeStringList(listMemberships)
        if (customFields == null) this.writeInt(0) else {
            writeInt(1)
            this.writeInt(customFields.size)
            customFields.forEach { customField -> customField.writeToParcel(dest, flags) }
        }
        if (notes == null) this.writeInt(0) else {
            writeInt(1)
            this.writeInt(notes.size)
            notes.forEach { note -> note.writeToParcel(dest, flags) }
        }
        writeStringList(taggings)
    }

    override fun toString(): String {
        return "EditableContact(id=$contactId, emailAddress=$emailAddress, firstName=$firstName, lastName=$lastName, " +
                "jobTitle=$jobTitle, companyName=$companyName, anniversary=$anniversary, birthdayMonth=$birthdayMonth, " +
                "birthdayDay=$birthdayDay, streetAddresses=$streetAddresses, phoneNumbers=$phoneNumbers, " +
                "listMemberships=$listMemberships, customFields=$customFields, notes=$notes, taggings=$taggings)"
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<EditableContact> = EditableContactCreator()
    }

    class EditableContactCreator : Parcelable.Creator<EditableContact> {
        /**
         * The arguments are positional in constructor order, and each read consumes the bytes in
         * the sequence writeToParcel produced.
         */
        override fun createFromParcel(parcel: Parcel): EditableContact = EditableContact(
                parcel.readString(),
                EmailAddress2.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date?,
                if (parcel.readInt() == 0) null else { parcel.readLong() },
                if (parcel.readInt() == 0) null else { parcel.readLong() },
                if (parcel.readInt() == 0) null else {
                    // The size int is read first as the list length, then the lambda runs once per
                    // index and each call consumes one item from the parcel; the index is unused.
                    // Lists come back as MutableList.
                    MutableList<StreetAddress>(parcel.readInt()) { i: Int -> parcelableCreator<StreetAddress>().createFromParcel(parcel) }
                },
                if (parcel.readInt() == 0) null else {
                    MutableList<PhoneNumber>(parcel.readInt()) { i: Int -> parcelableCreator<PhoneNumber>().createFromParcel(parcel) }
                },
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else {
                    MutableList<ContactCustomField2>(parcel.readInt()) { i: Int -> ContactCustomField2.CREATOR.createFromParcel(parcel)}
                },
                if (parcel.readInt() == 0) null else {
                    MutableList<Note2>(parcel.readInt()) { i: Int -> parcelableCreator<Note2>().createFromParcel(parcel) }
                },
                parcel.createStringArrayList())

        override fun newArray(size: Int): Array<EditableContact?> = arrayOfNulls(size)
    }
}
