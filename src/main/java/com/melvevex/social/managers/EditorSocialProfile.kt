/*
 * Carries a social profile's identifiers, network and optional display data across an Android
 * Parcel. writeToParcel fixes the field order, and any reader must consume that same layout.
 */
package com.melvevex.social.managers

import android.os.Parcel
import android.os.Parcelable
import com.melvevex.toolkit.model.SocialNetwork
import unnamed.ProfileParcelCreator

public data class EditorSocialProfile(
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
    val accountUserName: String?
) : Parcelable {

    companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<EditorSocialProfile> =
            ProfileParcelCreator(9) as Parcelable.Creator<EditorSocialProfile>
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(profileId)
        // A nullable Long is written as a presence int followed by the value only when present, so
        // null costs one int and 42 costs the int 1 plus the long 42.
        accountId?.let { accountId ->
            dest.writeInt(1)
            dest.writeLong(accountId)
        } ?: dest.writeInt(0)
        // The network is stored by its enum constant name, not its ordinal.
        dest.writeString(network.name)
        dest.writeString(networkProfileId)
        dest.writeString(networkUserId)
        dest.writeString(name)
        dest.writeString(imageUrl)
        // A nullable Boolean takes a presence int and then 1 or 0 when present, or a single 0 when
        // null; for example, connected=false writes 1,0.
        connected?.let { connected ->
            dest.writeInt(1)
            dest.writeInt(if(connected) 1 else 0)
        } ?: dest.writeInt(0)
        dest.writeString(url)
        accessible?.let { accessible ->
            dest.writeInt(1)
            dest.writeInt(if(accessible) 1 else 0)
        } ?: dest.writeInt(0)
        dest.writeString(accountUserName)
    }
}
