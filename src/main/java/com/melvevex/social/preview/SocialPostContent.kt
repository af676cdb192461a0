/*
 * A post's text, image, target network names and optional campaign id. It can be serialized with
 * kotlinx.serialization and also passed through a Parcel. Both parcel methods handle the fields in
 * the order text, image, networks, campaignId.
 */
package com.melvevex.social.preview

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class SocialPostContent(
    val text: String?,
    val image: String?,
    val networks: List<String> = emptyList(),
    val campaignId: String? = null,
): Parcelable
{
    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeString(text)
        parcel.writeString(image)
        // The list is written as a length followed by its strings, which createStringArrayList
        // reads back.
        parcel.writeStringList(networks)
        parcel.writeString(campaignId)
    }

    override fun describeContents() = 0

    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<SocialPostContent> = object : Parcelable.Creator<SocialPostContent>
        {
            override fun createFromParcel(parcel: Parcel): SocialPostContent
            {
                // The constructor arguments are positional, so these reads must keep the write
                // order. A null list read from the parcel becomes an empty list.
                return SocialPostContent(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList() ?: emptyList(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<SocialPostContent>(size)
        }
    }
}
