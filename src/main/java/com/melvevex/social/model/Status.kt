/*
 * Holds a snapshot of token and account state, made of optional flags, an optional status number
 * and optional error text, and makes it serializable by kotlinx.serialization, Moshi and Android
 * Parcel. For Parcel, writeToParcel writes the fields in declaration order and CREATOR reads them
 * back in that same order, so the two must always change together.
 */
package com.melvevex.social.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
data class Status(
    val hasToken: Boolean?,
    val tokenIsValid: Boolean?,
    val tokenHasScopes: Boolean?,
    val rateLimited: Boolean?,
    val isActiveUser: Boolean?,
    val status: Int?,
    val error: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Status> = object : Parcelable.Creator<Status> {
            // Reads mirror writeToParcel exactly; a flag of 0 returns null without consuming a
            // value int, so hasToken written as 1,0 comes back as false rather than null.
            override fun createFromParcel(parcel: Parcel): Status {
                // Each nullable value is preceded by a presence flag (0 = null).
                return Status(
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                    parcel.readString()
                )
            }

            // Gives a sized array of nulls that Parcel fills with Status entries as it reads.
            override fun newArray(size: Int): Array<Status?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Null writes one int, 0; a value writes 1 then the boolean as 1 or 0, so true becomes
        // 1,1.
        if (hasToken == null) parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeInt(if(hasToken) 1 else 0)}
        if (tokenIsValid == null) parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeInt(if(tokenIsValid) 1 else 0)}
        if (tokenHasScopes == null) parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeInt(if(tokenHasScopes) 1 else 0)}
        if (rateLimited == null) parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeInt(if(rateLimited) 1 else 0)}
        if (isActiveUser == null) parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeInt(if(isActiveUser) 1 else 0)}
        // The flag keeps a status of 0 (written 1,0) distinct from a null status (written 0).
        if (status == null) parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeInt(status)}
        // No flag here, since writeString records null itself and readString returns it.
        parcel.writeString(error)
    }

}
