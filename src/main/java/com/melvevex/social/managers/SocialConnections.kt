/*
 * Wraps an optional list of SocialConnection objects for parceling; the constructor takes an
 * ArrayList but exposes it as a read-only List.
 */
package com.melvevex.social.managers

import android.os.Parcel
import android.os.Parcelable
import unnamed.ApiModel
import unnamed.ParcelCreator

@ApiModel
public class SocialConnections(
    connections: ArrayList<com.melvevex.social.managers.SocialConnection>?
) : Parcelable {

    val connections: List<com.melvevex.social.managers.SocialConnection>? = connections

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The layout is a presence int, then the count, then each item's nested layout; an empty
        // list writes 1,0, while null writes only 0.
        connections?.let { connections ->
            dest.writeInt(1)
            dest.writeInt(connections.size)
            connections.forEach { item ->
                item.writeToParcel(dest, flags)
            }
        } ?: dest.writeInt(0)
    }

    companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<SocialConnections> =
            ParcelCreator<SocialConnections>(16)
    }
}
