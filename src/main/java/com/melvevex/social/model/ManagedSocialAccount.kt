/*
 * Holds one linked social account's profile strings, network and status, and turns it into an
 * Android Parcel and back. writeToParcel writes the fields in a fixed order, with each nullable
 * non-string value behind an int flag (0 for null, 1 for present), and ParcelCreator reads them
 * back in exactly that order. Any field that is added or moved must change both sides together, or
 * later reads shift onto the wrong data.
 */
package com.melvevex.social.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.melvevex.toolkit.model.SocialNetwork
import kotlinx.serialization.Serializable

/**
 * A social network account a user has linked to their account.
 */
@JsonClass(generateAdapter = true)
@Serializable
data class ManagedSocialAccount(
    val socialNetwork: SocialNetwork?,
    val networkUserId: String?,
    val username: String?,
    val displayName: String?,
    val imageUrl: String?,
    val accountUrl: String?,
    val status: Status?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (socialNetwork == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The enum travels as its constant name. On read, valueOf throws if that name is not a
            // SocialNetwork constant.
            dest.writeString(socialNetwork.name)
        }

        dest.writeString(networkUserId)
        dest.writeString(username)
        dest.writeString(displayName)
        dest.writeString(imageUrl)
        dest.writeString(accountUrl)
        if (status == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Status writes its own fields straight into this parcel after the flag. That is why
            // the reader hands the same parcel to Status.CREATOR at the matching point.
            status.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ManagedSocialAccount> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<ManagedSocialAccount> {
        override fun createFromParcel(parcel: Parcel) = ManagedSocialAccount(
            socialNetwork = if (parcel.readInt() == 0) {
                null
            } else {
                // The flag 1 written above guarantees a string follows, so the !! only fails on a
                // parcel not produced by writeToParcel.
                SocialNetwork.valueOf(parcel.readString()!!)
            },
            networkUserId = parcel.readString(),
            username = parcel.readString(),
            displayName = parcel.readString(),
            imageUrl = parcel.readString(),
            accountUrl = parcel.readString(),
            status = if (parcel.readInt() == 0) {
                null
            } else {
                Status.CREATOR.createFromParcel(parcel)
            },
        )

        override fun newArray(size: Int): Array<ManagedSocialAccount?> = arrayOfNulls(size)
    }
}
