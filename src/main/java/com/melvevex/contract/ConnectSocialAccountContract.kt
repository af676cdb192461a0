/*
 * Carries an authorization URL out to a social-account connection step and brings back whether it
 * succeeded and whether the user canceled. Both are Parcelables whose delegated CREATOR must read
 * the fields in the order they were written.
 */
package com.melvevex.contract

import android.os.Parcel
import android.os.Parcelable
import unnamed.SocialAccountParcelCreator

internal class ConnectSocialAccountContract {
    data class Request(
        val authorizationUrl: String
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(authorizationUrl)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Request> by SocialAccountParcelCreator(8)
    }

    data class Result(
        val success: Boolean,
        val userCanceled: Boolean
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Both flags are written as ints, 1 or 0, with success first and userCanceled second.
            parcel.writeInt(if (success) 1 else 0)
            parcel.writeInt(if (userCanceled) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Result> by SocialAccountParcelCreator(9)
    }
}
