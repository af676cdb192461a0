/*
 * Pairs a cpeId with an optional image Uri so the two can travel in a Parcel. The id is written as
 * a string, then the Uri through writeParcelable, which also writes a null Uri.
 */
package com.melvevex.newton.editor

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import unnamed.IndexedParcelableCreator

data class PickedImage (
        val cpeId: String,
        val imageUri: Uri?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cpeId)
        parcel.writeParcelable(imageUri, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PickedImage> = IndexedParcelableCreator(23.toByte())
    }
}
