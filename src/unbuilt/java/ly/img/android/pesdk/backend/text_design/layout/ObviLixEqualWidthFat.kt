/*
 * Lays text out like ObviLixEqualWidth, with the same inherited line spacing, margins and font
 * swap, but createDecoration returns null, so the lines carry no decoration.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

import unnamed.Decoration

/**
 * [ObviLixEqualWidth] without a decoration.
 */
open class ObviLixEqualWidthFat : ObviLixEqualWidth {
    constructor(identifier: String, fontAssetIds: List<String>) : super(identifier, fontAssetIds)

    /**
     * This replaces the parent's fontChunk pick, but the parent still creates that picker and adds
     * it to randomSources.
     */
    final override fun createDecoration(): Decoration? {
        // No decoration.
        return null
    }

    // Parcelable
    constructor(parcel: Parcel) : super(parcel)

    companion object {
        /**
         * Font ids used by this design.
         */
        @JvmField
        val fatFonts = listOf("imgly_font_ultra")

        @JvmField
        val CREATOR: Parcelable.Creator<ObviLixEqualWidthFat> = object : Parcelable.Creator<ObviLixEqualWidthFat> {
            override fun createFromParcel(source: Parcel) = ObviLixEqualWidthFat(source)

            override fun newArray(size: Int) = arrayOfNulls<ObviLixEqualWidthFat>(size)
        }
    }
}
