/*
 * Holds a user's profile, identity-provider details and optional raw tokens as one Parcelable
 * value for passing between Android components; only username, idp and openId must be given.
 */
package app.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AuthUserDetails(
    val username: String?,
    val name: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val idp: String?,
    val openId: String?,
    val platformUserId: String? = null,
    val environment: String? = null,
    val browserSignIn: Boolean = false,
    val browserSignInIdp: SocialProvider? = null,
    val accessToken: String? = null,
    val idToken: String? = null,
    val refreshToken: String? = null
) : Parcelable
