/*
 * Parcels a video recording request and its result. The request carries a type, a quality and
 * optional size and duration limits, and the result carries a success flag and an optional video
 * Uri. The delegated CREATOR must read the fields in the order they are written.
 */
package com.melvevex.contract

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import unnamed.RecordVideoParcelCreator

internal class RecordVideoContract {
    data class Request(
        val type: String,
        val quality: Int,
        val maxSize: Long?,
        val maxDuration: Long?
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            parcel.writeInt(quality)
            // Each nullable limit is written as a presence int, followed by the value only when it
            // is present. For example, maxSize 5000 writes 1 and then 5000, while null writes only
            // 0, so the reader must check the flag before it reads a long.
            if (maxSize != null) {
                parcel.writeInt(1)
                parcel.writeLong(maxSize)
            } else {
                parcel.writeInt(0)
            }

            if (maxDuration != null) {
                parcel.writeInt(1)
                parcel.writeLong(maxDuration)
            } else {
                parcel.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Request> by RecordVideoParcelCreator(28)
    }

    data class Result(
        val success: Boolean,
        val videoUri: Uri?
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (success) 1 else 0)
            parcel.writeParcelable(videoUri, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Result> by RecordVideoParcelCreator(29)
    }
}
