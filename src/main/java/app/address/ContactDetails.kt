/*
 * Flattens a full contact record into an Android Parcel and rebuilds it field by field, in one
 * fixed sequence that writeToParcel and ParcelCreator.createFromParcel must both follow. Nullable
 * nested objects, boxed ints and lists of Parcelables each get a 0/1 presence flag first, and
 * lists then get a count. Strings and string lists use the Parcel's own null handling, and dates
 * go through Java serialization. Nested types write themselves through their own writeToParcel and
 * are read back by their creators, so their layouts must match as well.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.parcelableCreator

data class ContactDetails(
    val id: String,

    val emailAddress: EmailAddress2? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val jobTitle: String? = null,
    val companyName: String? = null,
    val birthdayMonth: Int? = null,
    val birthdayDay: Int? = null,
    val anniversary: Date? = null,
    val sourceName: String? = null,
    val createdAt: Date = Date(),
    val createSource: String? = null,
    val sourceDetails: String? = null,
    val updatedAt: Date = Date(),
    val updateSource: String? = null,
    val deletedAt: Date? = null,

    val customFields: List<ContactCustomField2>? = null,
    val notes: List<Note2>? = null,
    val listMemberships: List<String>? = null,
    val streetAddresses: List<StreetAddress>? = null,
    val phoneNumbers: List<PhoneNumber>? = null,
    val taggings: List<String>? = null,
    val smsChannel: SmsChannel2? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    /**
     * This order is the wire format: adding, removing or moving a field needs the same change at
     * the same spot in createFromParcel, because the Parcel holds no field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id);
        if (emailAddress == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            // Written inline with no class name, so the reader must call EmailAddress2's creator
            // directly.
            emailAddress.writeToParcel(dest, flags);
        }
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(jobTitle);
        dest.writeString(companyName);
        // A boxed Int? needs a flag because writeInt cannot express null; a month of 5 writes 1
        // then 5, and a null month writes only 0.
        if (birthdayMonth == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeInt(birthdayMonth);
        }
        if (birthdayDay == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeInt(birthdayDay);
        }
        // writeSerializable can carry null by itself, so no presence flag is written for any of
        // the dates.
        dest.writeSerializable(anniversary);
        dest.writeString(sourceName);
        dest.writeSerializable(createdAt);
        dest.writeString(createSource);
        dest.writeString(sourceDetails);
        dest.writeSerializable(updatedAt);
        dest.writeString(updateSource);
        dest.writeSerializable(deletedAt);
        // For a list of two fields this writes 1, then 2, then each field's own layout back to
        // back; null writes only 0, and an empty list writes 1 then 0.
        if (customFields == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeInt(customFields.size);
            for (t in customFields) {
                t.writeToParcel(dest, flags);
            }
        }
        if (notes == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeInt(notes.size);
            for (t in notes) {
                t.writeToParcel(dest, flags);
            }
        }
        // writeStringList records null as its own length marker, which createStringArrayList turns
        // back into null.
        dest.writeStringList(listMemberships);
        if (streetAddresses == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeInt(streetAddresses.size);
            for (t in streetAddresses) {
                t.writeToParcel(dest, flags);
            }
        }
        if (phoneNumbers == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeInt(phoneNumbers.size);
            for (t in phoneNumbers) {
                t.writeToParcel(dest, flags);
            }
        }
        dest.writeStringList(taggings);
        if (smsChannel == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            smsChannel.writeToParcel(dest, flags);
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ContactDetails> = ParcelCreator();
    }

    class ParcelCreator : Parcelable.Creator<ContactDetails> {
        override fun createFromParcel(parcel: Parcel): ContactDetails {
            val id = parcel.readString()!!;
            // Reads the flag first; only a 1 lets EmailAddress2's creator consume the bytes
            // written by emailAddress.writeToParcel.
            val email: EmailAddress2? =
                if (parcel.readInt() == 0) null else EmailAddress2.CREATOR.createFromParcel(parcel);
            val firstName = parcel.readString();
            val lastName = parcel.readString();
            val jobTitle = parcel.readString();
            val companyName = parcel.readString();
            // Each flag must be read before its value: after a 0 the value read is skipped,
            // matching the writer, which wrote nothing after the 0.
            val birthdayMonth = if (parcel.readInt() == 0) null else parcel.readInt();
            val birthdayDay = if (parcel.readInt() == 0) null else parcel.readInt();
            val anniversary = parcel.readSerializable() as Date?;
            val sourceName = parcel.readString();
            // createdAt and updatedAt are cast to non-null Date; their types are non-null with
            // constructor defaults, so the writer always had a value to serialize.
            val createdAt = parcel.readSerializable() as Date;
            val createSource = parcel.readString();
            val sourceDetails = parcel.readString();
            val updatedAt = parcel.readSerializable() as Date;
            val updateSource = parcel.readString();
            val deletedAt = parcel.readSerializable() as Date?;
            // Sets the capacity from the written count and reads exactly count entries through
            // ContactCustomField2's creator; the next flag read depends on this loop consuming
            // every entry.
            val customFields: ArrayList<ContactCustomField2>? = if (parcel.readInt() == 0) {
                null
            } else {
                val count = parcel.readInt();
                ArrayList<ContactCustomField2>(count).apply {
                    for (i in 0 until count) {
                        this.add(
                            ContactCustomField2.CREATOR.createFromParcel(
                                parcel
                            )
                        );
                    }
                }
            }
            val notes: ArrayList<Note2>? = if (parcel.readInt() == 0) {
                null
            } else {
                val count = parcel.readInt();
                ArrayList<Note2>(count).apply {
                    for (i in 0 until count) {
                        // parcelableCreator fetches Note2's CREATOR through kotlinx.parcelize, and
                        // that creator must read the same layout Note2.writeToParcel wrote above.
                        this.add(
                            parcelableCreator<Note2>().createFromParcel(
                                parcel
                            )
                        );
                    }
                }
            }
            // Returns null when the writer saw a null list, so null and empty stay distinct here
            // too.
            val listMemberships = parcel.createStringArrayList();
            val streetAddresses: ArrayList<StreetAddress>? = if (parcel.readInt() == 0) {
                null
            } else {
                val count = parcel.readInt();
                ArrayList<StreetAddress>(count).apply {
                    for (i in 0 until count) {
                        this.add(
                            parcelableCreator<StreetAddress>().createFromParcel(
                                parcel
                            )
                        );
                    }
                }
            }
            val phoneNumbers: ArrayList<PhoneNumber>? = if (parcel.readInt() == 0) {
                null
            } else {
                val count = parcel.readInt();
                ArrayList<PhoneNumber>(count).apply {
                    for (i in 0 until count) {
                        this.add(
                            parcelableCreator<PhoneNumber>().createFromParcel(
                                parcel
                            )
                        );
                    }
                }
            }
            val taggings = parcel.createStringArrayList();
            // This is the last field in the stream, mirroring the smsChannel block that ends
            // writeToParcel.
            val smsChannel: SmsChannel2? = if (parcel.readInt() == 0) {
                null
            } else {
                parcelableCreator<SmsChannel2>().createFromParcel(
                    parcel
                );
            }
            // Arguments are positional and must follow the constructor's parameter order, not the
            // read order; here both orders are the same.
            return ContactDetails(
                id,
                email,
                firstName,
                lastName,
                jobTitle,
                companyName,
                birthdayMonth,
                birthdayDay,
                anniversary,
                sourceName,
                createdAt,
                createSource,
                sourceDetails,
                updatedAt,
                updateSource,
                deletedAt,
                customFields,
                notes,
                listMemberships,
                streetAddresses,
                phoneNumbers,
                taggings,
                smsChannel
            );
        }

        override fun newArray(size: Int): Array<ContactDetails?> {
            return arrayOfNulls(size);
        }

    }
}
