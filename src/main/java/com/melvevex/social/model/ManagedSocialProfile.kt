/*
 * Holds one profile on a social network and lets it be carried as JSON through Moshi and
 * kotlinx.serialization, or through an Android Parcel. writeToParcel and
 * ParcelCreator.createFromParcel must list fields in the same order, because a Parcel is read back
 * strictly in sequence.
 */
package com.melvevex.social.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.melvevex.toolkit.model.SocialNetwork
import kotlinx.serialization.Serializable

@JsonClass(generateAdapter = true)
@Serializable
data class ManagedSocialProfile(
    val profileId: String,
    val accountId: Long?,
    val network: SocialNetwork,
    val networkProfileId: String,
    val networkUserId: String,
    val name: String?,
    val imageUrl: String?,
    val connected: Boolean?,
    val url: String?,
    val accessible: Boolean?,
    val accountUserName: String? = null,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(profileId)
        // A nullable Long is written as an int presence flag, then the value only if present, so a
        // null takes one int and the reader returns null when the flag is 0.
        accountId?.let {
            dest.writeInt(1)
            dest.writeLong(it)
        } ?: run {
            dest.writeInt(0)
        }
        // The enum is stored by constant name and read back with valueOf, which throws if that
        // name is not a SocialNetwork constant.
        dest.writeString(network.name)
        dest.writeString(networkProfileId)
        dest.writeString(networkUserId)
        dest.writeString(name)
        dest.writeString(imageUrl)
        // A Boolean? takes one or two ints: null writes 0, false writes 1,0 and true writes 1,1.
        connected?.let {
            dest.writeInt(1)
            dest.writeInt(if (it) 1 else 0)
        } ?: run {
            dest.writeInt(0)
        }
        dest.writeString(url)
        accessible?.let {
            dest.writeInt(1)
            dest.writeInt(if (it) 1 else 0)
        } ?: run {
            dest.writeInt(0)
        }
        dest.writeString(accountUserName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ManagedSocialProfile> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<ManagedSocialProfile> {
        /**
         * The !! reads fail if a required string was written as null.
         */
        override fun createFromParcel(parcel: Parcel): ManagedSocialProfile {
            return ManagedSocialProfile(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                SocialNetwork.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<ManagedSocialProfile?> {
            return arrayOfNulls(size)
        }
    }
}
