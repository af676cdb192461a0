package com.melvevex.authentication.model

import android.os.Parcel
import android.os.Parcelable

import app.auth.SocialProvider

/**
 * Data class that represents the user specific information that can be obtained while the user is logged in.
 *
 * @param username The user name.
 * @param name The user full name.
 * @param firstName The user first name.
 * @param lastName The user last name.
 * @param idp The identity provider of the user.
 * @param openId The openId username if the user has an openId account.
 * @param platformUserId The user's account ID.
 * @param environment The environment.
 * @param browserSignIn Whether the user signed in via the browser.
 * @param browserSignInIdp The service used to sign in via the browser.
 * @param accessToken The user's accessToken.
 * @param idToken The user's ID token used to authenticate the user.
 * @param refreshToken A token allowing the application to remain logged in after the current token has expired for a
 * period of time.
 * */
internal data class AuthUserDetails(
    val username: String?,
    val name: String?,
    val firstName: String?,
    val lastName: String?,
    val idp: String?,
    val openId: String?,
    val platformUserId: String?,
    val environment: String?,
    val browserSignIn: Boolean,
    val browserSignInIdp: SocialProvider?,
    val accessToken: String?,
    val idToken: String?,
    val refreshToken: String?
) : Parcelable {
    companion object {

        /** Declaring [AuthUserDetails] object creator. */
        @JvmField
        internal val CREATOR: Parcelable.Creator<AuthUserDetails> = object : Parcelable.Creator<AuthUserDetails> {
            // Fields are read in exactly the order writeToParcel writes them. Adding, removing or
            // reordering a field means changing both methods together, or every later value is
            // read from the wrong position.
            override fun createFromParcel(parcel: Parcel): AuthUserDetails = with(parcel) {
                AuthUserDetails(
                    username = readString(),
                    name = readString(),
                    firstName = readString(),
                    lastName = readString(),
                    idp = readString(),
                    openId = readString(),
                    platformUserId = readString(),
                    environment = readString(),
                    browserSignIn = readInt() == 1,
                    browserSignInIdp = when (readInt()) {
                        // Zero marks an absent provider, and no name follows it. Any other value
                        // means the enum name was written next, and valueOf throws if no
                        // SocialProvider constant has that name.
                        0 -> null
                        else -> SocialProvider.valueOf(readString()!!)
                    },
                    accessToken = readString(),
                    idToken = readString(),
                    refreshToken = readString()
                )
            }

            override fun newArray(size: Int): Array<AuthUserDetails?> = arrayOfNulls(size)
        }

        /**
         * Create a new instance of [AuthUserDetails] parcelable object but with user session specific information added.
         *
         * @param authUserDetails The user details object containing information obtained after the user logged in.
         * @param environment The environment.
         * @param browserSignIn Whether the user signed in via the browser.
         * @param browserSignInIdp The service used to sign in via the browser.
         * @param accessToken The user's accessToken.
         * @param idToken The user's ID token used to authenticate the user.
         * @param refreshToken A token allowing the application to remain logged in after the current token has expired
         * for a period of time.
         * */
        internal fun withSession(
            authUserDetails: AuthUserDetails,
            environment: String?,
            browserSignIn: Boolean,
            browserSignInIdp: SocialProvider?,
            accessToken: String?,
            idToken: String?,
            refreshToken: String?,
        ) = AuthUserDetails(
            username = authUserDetails.username,
            name = authUserDetails.name,
            firstName = authUserDetails.firstName,
            lastName = authUserDetails.lastName,
            idp = authUserDetails.idp,
            openId = authUserDetails.openId,
            platformUserId = authUserDetails.platformUserId,
            environment = environment,
            browserSignIn = browserSignIn,
            browserSignInIdp = browserSignInIdp,
            accessToken = accessToken,
            idToken = idToken,
            refreshToken = refreshToken,
        )
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(this@AuthUserDetails.username)
            writeString(this@AuthUserDetails.name)
            writeString(this@AuthUserDetails.firstName)
            writeString(this@AuthUserDetails.lastName)
            writeString(this@AuthUserDetails.idp)
            writeString(this@AuthUserDetails.openId)
            writeString(this@AuthUserDetails.platformUserId)
            writeString(this@AuthUserDetails.environment)
            // The reader treats only 1 as true, so any other int restores as false.
            writeInt(if (this@AuthUserDetails.browserSignIn) 1 else 0)
            when (this@AuthUserDetails.browserSignInIdp) {
                null -> writeInt(0)
                else -> {
                    // The presence flag comes before the name so the reader knows whether a string
                    // follows. Without it, a null provider could not be told apart from the next
                    // field.
                    writeInt(1)
                    writeString(this@AuthUserDetails.browserSignInIdp.name)
                }
            }
            // The three tokens are written after the provider and must stay last to match the
            // reads in createFromParcel.
            writeString(this@AuthUserDetails.accessToken)
            writeString(this@AuthUserDetails.idToken)
            writeString(this@AuthUserDetails.refreshToken)
        }
    }
}
