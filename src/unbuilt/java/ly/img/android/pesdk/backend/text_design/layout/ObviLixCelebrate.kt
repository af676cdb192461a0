/*
 * Celebration design that cycles fonts by line index and caps the line count by character count.
 * Every line becomes a plain TextLine, with an adjusted word list for two font ids. layoutText
 * sets its own line spacing before the block layout runs, and both constructors zero the bounds.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.text_design.model.ObviLixBanderole

import unnamed.DesignLine
import unnamed.FontSpec
import unnamed.TextDesignCreator
import unnamed.TextLayout
import unnamed.TextLine
import unnamed.Words

open class ObviLixCelebrate : ObviLixBlocks
{
    final override fun selectFont(index: Int, words: Words): FontAsset
    = fontAssets[index % fontAssets.size]

    final override fun layoutText(text: String): TextLayout? {
        // Overrides the spacing set in the ObviLixBlocks initializer for every layout.
        lineSpacing = 0.033333335f
        return super.layoutText(text)
    }

    // Example: 23 characters allow at most 23 / 5 = 4 lines; under 10 characters allow 1.
    final override fun getMaxLines(words: Words): Int
    = maxOf(words.charCount() / 5, 1)

    // Example: 10 words give a base of 4, times 0.7 is 2.8, truncated to 2; one to four words give
    // 1.
    final override fun getTargetLineCount(words: Words): Int
    = maxOf((super.getTargetLineCount(words) * 0.7f).toInt(), 1)

    // Replaces the block line choice, so the short and long text pickers are not drawn from here.
    override fun createLine(width: Float, index: Int, fontSpec: FontSpec, wordLine: Words): DesignLine?
    {
        val words : Words
        val fontId = fontSpec.font.getId()

        words = when (fontId) {
            "imgly_font_handycheera_regular", "imgly_font_allison_regular" ->
                wordLine.adjusted()
            else ->
                wordLine
        }

        return TextLine(words, width, fontSpec)
    }

    constructor(inParcel: Parcel) : super(inParcel)
    {
        bounds.set(0f, 0f, 0f, 0f)
    }

    constructor(identifier: String, fontIds: List<String>, banderoles: List<ObviLixBanderole>) : super(identifier, fontIds, banderoles)
    {
        bounds.set(0f, 0f, 0f, 0f)
    }

    companion object {
        val DEFAULT_FONT_IDS4 = listOf(
            "imgly_font_handycheera_regular",
            "imgly_font_rasa_regular"
        )
        val DEFAULT_BANDEROLES2 = listOf(
            ObviLixBanderole.f,
            ObviLixBanderole.X
        )

        @JvmField
        val CREATOR: Parcelable.Creator<ObviLixCelebrate> = TextDesignCreator(8)
    }
}
