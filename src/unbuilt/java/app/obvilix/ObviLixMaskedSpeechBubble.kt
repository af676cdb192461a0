/*
 * Speech bubble variant in which each line picks a bubble preset through RowSelector from the list
 * that getRowsFor returns. Every line is left aligned at 0.9 opacity and gets a minimum height
 * from its preset's ratio. isClipEnabled is forced to false for the parent's checks, while the
 * clip actually set on each line comes from this class's own clip state.
 */
package app.obvilix

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import line.TextLine
import row.TextLineImpl
import state.ClipState
import state.RowSelector
import state.register
import style.TextAttributes
import text.WordBlock

open class ObviLixMaskedSpeechBubble : ObviLixMasked {
    private val clip = ClipState().register(timeListeners)
    private val rowSelector = RowSelector().register(timeListeners)

    /**
     * Open, so a subclass can return a fixed value instead of reading the state.
     */
    open val isTextClipped get() = clip.get()

    /**
     * Kept separate from the parent's align, which stays tied to the alignment state; here every
     * line is left aligned unless a subclass overrides this.
     */
    open val align2 get() = Paint.Align.LEFT

    constructor(parcel: Parcel) : super(parcel)
    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)
    constructor() : this(DEFAULT_IDENTIFIER3, DEFAULT_FONTS)

    /**
     * Ignores the words and returns both bubble presets; a subclass can choose rows for each
     * block.
     */
    open fun getRowsFor(words: WordBlock) = ROWS

    /**
     * Read by the parent's createLines; this class's createLine does not check it.
     */
    override val isClipEnabled get() = false

    override fun createLine(
        words: WordBlock,
        index: Int,
        scaleFactor: Float,
        attributes: TextAttributes,
    ): TextLine {
        // RowSelector receives the candidate list on each call, so overriding getRowsFor changes
        // the choice without touching this method.
        val rowType = rowSelector.select(getRowsFor(words))

        // Update attributes according to desired alignment
        attributes.setAlign(align2)
        attributes.setOpacity(0.9f)

        // minimumHeight scales the preset ratio: bubbleSmall's 0.7 at scaleFactor 100 gives 70,
        // while bubbleSmall2 keeps ratio 0 and so has no minimum. sizeToFitContent is true for
        // both presets.
        return TextLineImpl(
            words,
            scaleFactor,
            attributes,
            rowType.image,
            rowType.scaledRelativeInsets(scaleFactor),
            rowType.capInsets,
            -1,
            sizeToFitContent = rowType.sizeToFitContent,
            maxHeightOffset = 1f,
            minimumHeight = rowType.minimumHeightRatio * scaleFactor,
            fitHeight = true,
        ).apply {
            setClip(isTextClipped)
        }
    }

    companion object {
        const val DEFAULT_IDENTIFIER3 = "imgly_text_design_masked_speech_bubble"

        private val DEFAULT_FONTS = listOf(
            "imgly_font_roboto_black", "imgly_font_roboto_light",
            "imgly_font_roboto_black_italic", "imgly_font_roboto_light_italic",
            )

        /**
         * bubbleSmall2 brings pixel cap insets and no minimum height, while bubbleSmall brings no
         * cap insets and a 0.7 ratio.
         */
        private val ROWS = listOf(
            ObviLixMasked.RowType.bubbleSmall2,
            ObviLixMasked.RowType.bubbleSmall,
        )

        /**
         * A static field is required by Android's Parcelable lookup, and rebuilding goes through
         * the parcel constructor.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ObviLixMaskedSpeechBubble> {
            override fun createFromParcel(source: Parcel) = ObviLixMaskedSpeechBubble(source)
            override fun newArray(size: Int) = Array<ObviLixMaskedSpeechBubble?>(size) { null }
        }
    }
}
