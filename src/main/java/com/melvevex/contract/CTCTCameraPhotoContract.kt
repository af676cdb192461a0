/*
 * Defines the request and result that carry a camera photo capture through a Parcel: the request
 * holds a file type that defaults to ".jpg", and the result holds a success flag and an optional
 * Uri. Each class writes its fields in a fixed order, and its delegated CREATOR must read them
 * back in that order.
 */
package com.melvevex.contract

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import unnamed.PhotoClickParcelCreator

internal class CTCTCameraPhotoContract {
    data class Request(
        val type: String = ".jpg"
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Request> by PhotoClickParcelCreator(21)
    }

    data class Result(
        val success: Boolean,
        val uri: Uri?
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (success) 1 else 0)
            // Success goes first as 1 or 0. writeParcelable accepts a null uri, so a result with
            // no file can still be written.
            parcel.writeParcelable(uri, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Result> by PhotoClickParcelCreator(22)
    }
}
