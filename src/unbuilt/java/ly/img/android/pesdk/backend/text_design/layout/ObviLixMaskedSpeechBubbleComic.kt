/*
 * A speech bubble design that changes only the shape set. Alignment, flipping, scaling and the
 * shape index draw all come from ObviLixMaskedSpeechBubble.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

import unnamed.BubbleShape
import unnamed.TextContext

/**
 * [ObviLixMaskedSpeechBubble] with comic speech bubble shapes.
 */
open class ObviLixMaskedSpeechBubbleComic : ObviLixMaskedSpeechBubble {
    constructor(identifier: String, fontAssetIds: List<String>) : super(identifier, fontAssetIds)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Provide [longShapes] if [context] has less than 15 lines, else [shortShapes].
     */
    final override fun getShapes(context: TextContext): List<BubbleShape> {
        // The line count sets the list size the index is drawn over: 14 lines give three shapes
        // and 15 give two, so COMIC_THIRD can appear only below 15 lines.
        return if (context.lineCount() < 15) longShapes else shortShapes
    }

    companion object {
        /**
         * The same as the first two entries of longShapes, in the same order.
         */
        @JvmField
        val shortShapes = listOf(BubbleShape.COMIC_FIRST, BubbleShape.COMIC_SECOND)

        @JvmField
        val longShapes = listOf(BubbleShape.COMIC_FIRST, BubbleShape.COMIC_SECOND, BubbleShape.COMIC_THIRD)

        @JvmField
        val CREATOR: Parcelable.Creator<ObviLixMaskedSpeechBubbleComic> =
            object : Parcelable.Creator<ObviLixMaskedSpeechBubbleComic> {
                override fun createFromParcel(source: Parcel) = ObviLixMaskedSpeechBubbleComic(source)

                override fun newArray(size: Int) = arrayOfNulls<ObviLixMaskedSpeechBubbleComic>(size)
            }

        /**
         * Font ids used by this design.
         */
        @JvmField
        val comicFonts = listOf("imgly_font_permanent_marker")
    }
}
