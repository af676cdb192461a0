/*
 * A Parcelable pairing an editor social profile with its social network and a mutable selection
 * flag. writeToParcel writes the profile through its own writeToParcel, then the network as its
 * enum name, then the flag as an int. CREATOR reads the fields back in that same order.
 */
package com.melvevex.social.post

import android.os.Parcel
import android.os.Parcelable
import com.melvevex.social.managers.EditorSocialProfile
import com.melvevex.toolkit.model.SocialNetwork

data class SocialProfileForPost(
    val profile: EditorSocialProfile,
    val network: SocialNetwork,
    var selected: Boolean
): Parcelable
{
    // The write order here must stay in step with createFromParcel. Adding a field to only one of
    // them shifts every later read.
    override fun writeToParcel(out: Parcel, flags: Int)
    {
        profile.writeToParcel(out, flags)
        out.writeString(network.name)
        out.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int
    {
        return 0
    }

    companion object
    {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<SocialProfileForPost> = object: Parcelable.Creator<SocialProfileForPost>
        {
            override fun createFromParcel(`in`: Parcel): SocialProfileForPost
            {
                val profile: EditorSocialProfile = EditorSocialProfile.CREATOR.createFromParcel(`in`)
                // The `!!` throws if the string read is null, and valueOf throws
                // IllegalArgumentException if no SocialNetwork has that name.
                val network: SocialNetwork = SocialNetwork.valueOf(`in`.readString()!!)
                // Any nonzero int reads as true, though writeToParcel only ever writes 1 or 0.
                val selected: Boolean = `in`.readInt() != 0
                return SocialProfileForPost(profile, network, selected)
            }

            override fun newArray(size: Int): Array<SocialProfileForPost?>
            {
                return arrayOfNulls(size)
            }
        }
    }
}
