/*
 * Holds a signup's environment, username, password and SSO flag as an Android Parcelable.
 * writeToParcel and CREATOR must handle the fields in the same order.
 */
package signup

import android.os.Parcel
import android.os.Parcelable

data class SignupData(
    val environment: String,
    val username: String,
    val password: String,
    val ssoUser: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(environment)
            writeString(username)
            writeString(password)
            // The Boolean is sent as an int, so true writes 1, and any nonzero value read back
            // gives true.
            writeInt(if (ssoUser) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SignupData> = object : Parcelable.Creator<SignupData> {
            override fun createFromParcel(source: Parcel): SignupData = SignupData(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt() != 0
            )

            override fun newArray(size: Int): Array<SignupData?> = arrayOfNulls(size)
        }
    }
}
