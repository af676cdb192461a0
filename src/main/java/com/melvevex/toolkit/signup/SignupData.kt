package com.melvevex.toolkit.signup

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Signup data
 */
@Parcelize
data class SignupData(
    val environment: String,
    val username: String,
    val password: String,
    val ssoUser: Boolean,
) : Parcelable
