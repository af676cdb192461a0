/*
 * Badge variant of the masked layout that keeps the parent's single merged row and lowercasing.
 * Its createLine takes the row preset from a RowsState choosing among the four badge presets,
 * centers every line and applies its own clip state. Both states are registered on timeListeners
 * alongside the parent's.
 */
package app.obvilix

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import line.TextLine
import row.TextLineImpl
import state.ClipState
import state.RowsState
import state.register
import style.TextAttributes
import text.WordBlock

open class ObviLixMaskedBadge : ObviLixMasked {

    /**
     * Holds the selection among BADGE_ROWS, and the lambda defers reading that list.
     */
    private val rows = RowsState { BADGE_ROWS }.register(timeListeners)
    /**
     * Kept separate from the parent's private fillStyle, which this class's createLine does not
     * read.
     */
    private val fillStyle2 = ClipState().register(timeListeners)

    constructor(parcel: Parcel) : super(parcel)

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

    constructor() : this(DEFAULT_IDENTIFIER2, DEFAULT_FONTS)

    override fun createLine(
        words: WordBlock,
        index: Int,
        scaleFactor: Float,
        attributes: TextAttributes,
    ): TextLine {
        val rowType = rows.get()
        // Centering is fixed, so the inherited alignment state has no effect on badge lines.
        attributes.setAlign(Paint.Align.CENTER)
        // Unlike the parent, no 0.0f argument is passed, so that parameter keeps its default, and
        // maxHeightOffset is 0.9 instead of 0.7.
        return TextLineImpl(
            words,
            scaleFactor,
            attributes,
            rowType.image,
            rowType.scaledRelativeInsets(scaleFactor),
            rowType.capInsets,
            -1,
            maxHeightOffset = 0.9f,
        ).apply {
            metrics.height = metrics.height
            setClip(fillStyle2.get())
        }
    }

    companion object {
        const val DEFAULT_IDENTIFIER2 = "imgly_text_design_masked_badge"

        /**
         * This list is private to this companion, so the no-arg constructor uses this font rather
         * than the parent's.
         */
        private val DEFAULT_FONTS = listOf("imgly_font_outfit_bold")

        private val BADGE_ROWS = listOf(
            ObviLixMasked.RowType.badge1,
            ObviLixMasked.RowType.badge2,
            ObviLixMasked.RowType.badge3,
            ObviLixMasked.RowType.badge4,
        )

        /**
         * A static field is required by Android's Parcelable lookup, and rebuilding goes through
         * the parcel constructor.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixMaskedBadge> {
            override fun createFromParcel(source: Parcel) = ObviLixMaskedBadge(source)
            override fun newArray(size: Int) = Array<ObviLixMaskedBadge?>(size) { null }
        }
    }
}
