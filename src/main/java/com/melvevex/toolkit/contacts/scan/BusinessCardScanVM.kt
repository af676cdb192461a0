/*
 * A ViewModel holding a nested Parcelable State with help visibility, an optional string-resource
 * id for a progress message, and an email. State writes these as an int flag, a tagged value and a
 * string. CREATOR reads them back in that order.
 */
package com.melvevex.toolkit.contacts.scan

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel

class BusinessCardScanVM: ViewModel() {

    data class State(
        val helpVisible: Boolean,
        @param:StringRes val progressMessageId: Int?,
        val email: String?
    ) : Parcelable {
        init {
            // The description is built on creation; the result is not used.
            toString()
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<State> = object : Parcelable.Creator<State> {
                override fun createFromParcel(parcel: Parcel): State {
                    // The named arguments are evaluated in source order, so the parcel reads still
                    // happen in write order. readValue returns null when writeValue stored a null
                    // id. Otherwise it returns the boxed Int.
                    return State(
                        helpVisible = parcel.readInt() != 0,
                        progressMessageId = parcel.readValue(Int::class.java.classLoader) as Int?,
                        email = parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<State?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (helpVisible) 1 else 0)
            // writeValue records a type tag with the value, so a null id survives the round trip
            // instead of turning into 0.
            out.writeValue(progressMessageId)
            out.writeString(email)
        }
    }

}
