/*
 * Holds an authentication token with its provider and profile details and writes them to a Parcel
 * in declaration order, nine values in all.
 */
package com.melvevex.social.managers

import android.os.Parcel
import android.os.Parcelable
import unnamed.TokenParcelCreator

public data class Token(
    val accessToken: String?,
    val displayName: String,
    val imageUrl: String?,
    val profileUrl: String?,
    val providerId: String,
    val providerUserId: String?,
    val tokenId: String?,
    val valid: Boolean,
    val secret: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accessToken)
        dest.writeString(displayName)
        dest.writeString(imageUrl)
        dest.writeString(profileUrl)
        dest.writeString(providerId)
        dest.writeString(providerUserId)
        dest.writeString(tokenId)
        // valid is the only non-string value, stored as the int 1 or 0 between tokenId and secret;
        // nullable strings go straight to writeString without a presence flag.
        dest.writeInt(if(valid) 1 else 0)
        dest.writeString(secret)
    }

    companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<Token> = TokenParcelCreator(9) as Parcelable.Creator<Token>
    }
}
