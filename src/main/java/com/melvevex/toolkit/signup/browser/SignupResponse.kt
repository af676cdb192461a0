/*
 * A parcelable signup result holding a nullable provider, account id, user id, nonce and error
 * code.
 */
package com.melvevex.toolkit.signup.browser

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SignupResponse(
    val socialProvider: String?,
    val accountId: String?,
    val userId: String?,
    val nonce: String?,
    val errorCode: String?,
) : Parcelable
