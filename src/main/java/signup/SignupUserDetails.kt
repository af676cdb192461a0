/*
 * Holds an account's identity and token strings, all nullable, and moves them through an Android
 * Parcel. writeToParcel writes the twelve strings in constructor order, and createFromParcel reads
 * them back in that same order, so reordering only one side shifts every later field.
 * hasPlatformUserId tells whether a real platform id is set.
 */
package signup

import android.os.Parcel
import android.os.Parcelable

data class SignupUserDetails constructor(
    val email: String?,
    val name: String?,
    val firstName: String?,
    val lastName: String?,
    val provider: String?,
    val idp: String?,
    val openId: String?,
    val platformUserId: String?,
    val environment: String?,
    val accessToken: String?,
    val idToken: String?,
    val refreshToken: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Returns false for null, empty or whitespace ids and for any casing of UNASSIGNED; for
     * example "unassigned" uppercases to UNASSIGNED and gives false.
     */
    fun hasPlatformUserId(): Boolean = !platformUserId.isNullOrBlank() && platformUserId.uppercase() != "UNASSIGNED"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(name)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(provider)
        parcel.writeString(idp)
        parcel.writeString(openId)
        parcel.writeString(platformUserId)
        parcel.writeString(environment)
        parcel.writeString(accessToken)
        parcel.writeString(idToken)
        parcel.writeString(refreshToken);
    }

    /**
     * The companion object itself is named CREATOR and implements Parcelable.Creator, which gives
     * the static CREATOR field that Android's Parcelable mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<SignupUserDetails> {

        override fun createFromParcel(parcel: Parcel): SignupUserDetails = SignupUserDetails(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<SignupUserDetails?> = arrayOfNulls(size)
    }
}
