/*
 * A campaign draft that can travel both as JSON, through a generated Moshi adapter, and through
 * Android Parcels, through a hand-written Parcelable. writeToParcel and CREATOR must agree on the
 * field order: four strings and three string lists in declaration order, then the two nullable
 * Booleans. Each Boolean takes a presence int and, only when present, a value int.
 */
package com.melvevex.managers.campaigns.combo

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CombinationPostDraft(
    val text: String? = null,
    val imageUrl: String? = null,
    val sendToType: List<String> = emptyList(),
    val emailDetailsStr: String? = null,
    val selectedSocialProfiles: List<String> = emptyList(),
    val obriLixActivityId: String? = null,
    val sentTo: List<String> = emptyList(),
    val socialCampaignScheduled: Boolean? = null,
    val obriLixScheduled: Boolean? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(imageUrl)
        parcel.writeStringList(sendToType)
        parcel.writeString(emailDetailsStr)
        parcel.writeStringList(selectedSocialProfiles)
        parcel.writeString(obriLixActivityId)
        parcel.writeStringList(sentTo)
        // Null writes only 0, false writes 1 then 0, and true writes 1 then 1. The reader takes
        // the second int only after a nonzero flag, so the two halves must stay in step.
        parcel.writeInt(if (socialCampaignScheduled == null) 0 else 1)
        socialCampaignScheduled?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(if (obriLixScheduled == null) 0 else 1)
        obriLixScheduled?.let { parcel.writeInt(if (it) 1 else 0) }
    }

    /**
     * No file descriptors are written, so no content flags apply.
     */
    override fun describeContents(): Int = 0

    companion object {
        /**
         * Reads back in exactly the order writeToParcel wrote. The list fields are non-null when
         * written, so createStringArrayList returns a list and each !! holds.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CombinationPostDraft> = object : Parcelable.Creator<CombinationPostDraft> {
            // Nullable booleans are stored as a presence flag followed by the value
            override fun createFromParcel(parcel: Parcel) = CombinationPostDraft(
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList()!!,
                parcel.readString(),
                parcel.createStringArrayList()!!,
                parcel.readString(),
                parcel.createStringArrayList()!!,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )

            override fun newArray(size: Int) = arrayOfNulls<CombinationPostDraft?>(size)
        }
    }
}
