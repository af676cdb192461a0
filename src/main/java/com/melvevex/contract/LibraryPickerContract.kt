/*
 * Parcels a library picker request, made of the accepted image types and a multi-select flag, and
 * its result, made of a success flag and the chosen image strings. The delegated CREATOR must
 * follow this writing order when it reads.
 */
package com.melvevex.contract

import android.os.Parcel
import android.os.Parcelable
import unnamed.LibraryPickerParcelCreator

internal class LibraryPickerContract {
    data class Request(
        val imageTypes: List<String>,
        val multiSelect: Boolean
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The list is written with its size first, so an empty list still goes out as size
            // zero.
            parcel.writeStringList(imageTypes)
            parcel.writeInt(if (multiSelect) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Request> by LibraryPickerParcelCreator(14)
    }

    data class Result(
        val success: Boolean,
        val images: List<String>
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (success) 1 else 0)
            parcel.writeStringList(images)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Result> by LibraryPickerParcelCreator(15)
    }
}
