/*
 * Saved state for a view that keeps a position and a progress value after the base saved state.
 * The base class state comes first in the parcel, then the int, then the float.
 */
package com.melvevex.toolkit.campaign.view

import android.os.Parcel
import android.os.Parcelable
import android.view.View

class SavedState: View.BaseSavedState
{
    var position = 0
    var progress = 0f

    constructor(superState: Parcelable?) : super(superState)
    // This constructor runs when the parcel is being read. With a null parcel, position stays 0
    // and progress stays 0f.
    constructor(parcel: Parcel?) : super(parcel)
    {
        position = parcel?.readInt() ?: 0
        progress = parcel?.readFloat() ?: 0f
    }

    override fun writeToParcel(out: Parcel, flags: Int)
    {
        // The superclass writes its state first, so the reading constructor's super(parcel)
        // consumes it before the two fields here are read.
        super.writeToParcel(out, flags)
        out.writeInt(position)
        out.writeFloat(progress)
    }

    companion object
    {
        @Suppress("unused", "PropertyName")
        @JvmField
        val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState>
        {
            override fun createFromParcel(`in`: Parcel): SavedState
            {
                return SavedState(`in`)
            }

            override fun newArray(size: Int): Array<SavedState?>
            {
                return arrayOfNulls(size)
            }
        }
    }
}
