/*
 * A parcelable holder for a signing-up user's nullable profile fields, provider ids and tokens,
 * with a check on the platform user id.
 */
package com.melvevex.toolkit.signup

import android.os.Parcelable

import java.util.Locale

import kotlinx.parcelize.Parcelize


/**
 * Signup user details
 */
@Parcelize
data class SignupUserDetails(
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
    val refreshToken: String?,
) : Parcelable {
    // true when platformUserId is present, not blank and not "UNASSIGNED"
    val hasAssignedPlatformUserId: Boolean
        get() {
            // Locale.ROOT makes the comparison ignore case, so "unassigned" also counts, whatever
            // the device locale. A null id gives false through == true.
            return platformUserId?.let { it.isNotBlank() && it.uppercase(Locale.ROOT) != "UNASSIGNED" } == true
        }
}
