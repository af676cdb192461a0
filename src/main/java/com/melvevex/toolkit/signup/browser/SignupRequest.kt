/*
 * A parcelable signup URI paired with its nonce.
 */
package com.melvevex.toolkit.signup.browser

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SignupRequest(val uri: String, val nonce: String) : Parcelable
