/*
 * Represents a contact's email address with its sending permission, timestamps and opt-in details.
 * It parcels itself by hand in a fixed field order that EmailAddressCreator reads back in the same
 * sequence.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class EmailAddress2(
        val address: String,
        val permissionToSend: ContactStatus,
        val createdAt: Date,
        val updatedAt: Date,
        val channelId: String,
        val optInSource: String?,
        val optInDate: Date?,
        val confirmStatus: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(address)
        // The enum is stored by its name and rebuilt with valueOf, so renaming a ContactStatus
        // constant breaks reading parcels written under the old name.
        writeString(permissionToSend.name)
        writeSerializable(createdAt)
        writeSerializable(updatedAt)
        writeString(channelId)
        writeString(optInSource)
        writeSerializable(optInDate)
        writeString(confirmStatus)
    }

    override fun toString(): String =
        "EmailAddress(address=$address, permissionToSend=$permissionToSend, " +
                "createdAt=$createdAt, updatedAt=$updatedAt, channelId=$channelId, " +
                "optInSource=$optInSource, optInDate=$optInDate, confirmStatus=$confirmStatus)"

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<EmailAddress2> = EmailAddressCreator()
    }

    class EmailAddressCreator : Parcelable.Creator<EmailAddress2> {
        /**
         * Required fields are force-unwrapped with !! or cast with as Date, so a null in those
         * positions throws instead of producing an instance. Only optInSource and optInDate may
         * come back null.
         */
        override fun createFromParcel(parcel: Parcel): EmailAddress2 = EmailAddress2(
                parcel.readString()!!,
                ContactStatus.valueOf(parcel.readString()!!),
                parcel.readSerializable() as Date,
                parcel.readSerializable() as Date,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readString()!!
        )

        override fun newArray(size: Int): Array<EmailAddress2?> = arrayOfNulls(size)
    }
}
