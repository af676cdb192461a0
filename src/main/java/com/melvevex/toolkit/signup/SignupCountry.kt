/*
 * A parcelable signup country whose toString prints the display name and the plus-prefixed dial
 * code, for example "France +33".
 */
package com.melvevex.toolkit.signup

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * signup country
 */
@Parcelize
data class SignupCountry(
    val isoCode: String,
    val name: String,
    val phoneCode: String,
    val displayName: String,
) : Parcelable {

    override fun toString(): String {
        return "$displayName +$phoneCode"
    }
}
