package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.chunk.MultiRect

import unnamed.Line
import unnamed.LineParams
import unnamed.MaskedLine
import unnamed.TextContext

/**
 * Uppercases all text and draws plain lines without a visible mask.
 */
open class ObviLixMultiline : ObviLixMasked {
    constructor(identifier: String, fontAssetIds: List<String>) : super(identifier, fontAssetIds)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Uppercases the text.
     */
    final override fun preprocessText(text: String): String {
        // ObviLixMasked lowercases first, so the result is fully uppercase either way.
        return super.preprocessText(text).uppercase()
    }

    /**
     * Create a [MaskedLine] with a random alignment, an empty geometry and neither mask nor flip.
     */
    final override fun createLine(width: Float, index: Int, measure: LineParams, context: TextContext): Line {
        measure.alignment = alignSource.pick()

        // With a null source, an all-zero geometry and zero scale, the line has no shape around
        // the text.
        return MaskedLine(
            context = context,
            width = width,
            measure = measure,
            source = null,
            geometry = MultiRect.v(0f, 0f, 0f, 0f),
            shapeScale = 0f,
            shapeOffset = 0f
        ).apply {
            // Fixed here instead of drawn, so blendSource is never used by these lines.
            useMask = false
            flipped = false
        }
    }

    companion object {
        /**
         * Font ids used by this design.
         */
        @JvmField
        val multilineFonts = listOf("imgly_font_abril_fatface_regular")

        @JvmField
        val CREATOR: Parcelable.Creator<ObviLixMultiline> = object : Parcelable.Creator<ObviLixMultiline> {
            override fun createFromParcel(source: Parcel) = ObviLixMultiline(source)

            override fun newArray(size: Int) = arrayOfNulls<ObviLixMultiline>(size)
        }
    }
}
