package com.melvevex.newton.editor.colorpicker

import android.os.Parcel
import android.os.Parcelable
import unnamed.ColorTarget
import unnamed.ColorValue
import unnamed.EditorParcelableCreator

/**
 * Pairs a color value with the target it applies to, for parceling.
 */
data class EditableColor (
    val color: ColorValue,
    val which: ColorTarget
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * writeValue tags the color with its type before the value; the target follows as its enum
     * name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(color)
        parcel.writeString(which.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditableColor> = EditorParcelableCreator(2.toByte())
    }
}
