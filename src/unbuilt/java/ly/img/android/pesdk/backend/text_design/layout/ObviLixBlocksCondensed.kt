/*
 * Condensed block variant that uses one font per layout: layoutText draws currentFont from
 * fontRandom before delegating, and selectFont returns it for every line. Styled-line requests
 * yield plain TextLines, so this design never builds a banderole.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.text_design.model.ObviLixBanderole

import unnamed.FontSpec
import unnamed.TextDesignCreator
import unnamed.TextLayout
import unnamed.TextLine
import unnamed.Words

open class ObviLixBlocksCondensed : ObviLixBlocks {

    /**
     * Null until layoutText runs, and then kept until the next layout.
     */
    var currentFont: FontAsset? = null

    final override fun selectFont(index: Int, words: Words): FontAsset? {
        return currentFont
    }

    final override fun layoutText(text: String): TextLayout? {
        currentFont = fontRandom.pick() as FontAsset
        return super.layoutText(text)
    }

    final override fun createStyledLine(
        width: Float,
        style: Int,
        fontSpec: FontSpec,
        words: Words
    ): TextLine {
        // Style 0 is rejected as in the parent; every other style gives the same plain line.
        if(style == 0) throw NullPointerException()
        return TextLine(words, width, fontSpec)
    }

    constructor(inParcel: Parcel) : super(inParcel)

    constructor(identifier: String, fontIds: List<String>, banderoles: List<ObviLixBanderole>) : super(identifier, fontIds, banderoles)

    companion object {
        val DEFAULT_FONT_IDS2 = listOf("imgly_font_ostrich_sans_heavy",
        "imgly_font_ostrich_sans_bold",
        "imgly_font_ostrich_sans_black")

        @JvmField
        val CREATOR: Parcelable.Creator<ObviLixBlocksCondensed> = TextDesignCreator(5)
     }
}
