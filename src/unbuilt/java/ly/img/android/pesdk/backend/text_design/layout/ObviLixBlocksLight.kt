/*
 * Light block variant that frames the base lines with separators: createLines puts a long
 * separator line before the text lines and a long-and-short separator line after them. Styled-line
 * requests yield plain TextLines. The no-argument constructor fixes the identifier, the single
 * font id and the parent's default banderoles.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

import unnamed.DesignLine
import unnamed.FontSpec
import unnamed.SeparatorLine
import unnamed.SeparatorStyle
import unnamed.TextDesignCreator
import unnamed.TextLine
import unnamed.Words

open class ObviLixBlocksLight : ObviLixBlocks {

    override fun createLines(
        list: ArrayList<Words>,
        width: Float
    ): ArrayList<DesignLine> {
        val fontTextLines = super.createLines(list, width)

        // The separator is scaled by the width; example: width 1000 gives 32 here and 80 for the
        // closing separator.
        val element = SeparatorLine(width, 0.032f * width, 0f, SeparatorStyle.longLine).also { it.prepare() }
        // Inserted at index 0 after the text lines are built, so it comes first.
        fontTextLines.add(0, element)

        val item = SeparatorLine(width, 0.08f * width, 0f, SeparatorStyle.longAndShortLine).also { it.prepare() }
        fontTextLines.add(item)

        return fontTextLines
    }

    final override fun createStyledLine(
        width: Float,
        style: Int,
        fontSpec: FontSpec,
        words: Words
    ): TextLine {
        // Style 0 is rejected as in the parent; other styles are ignored.
        if(style == 0) throw NullPointerException()
        return TextLine(words, width, fontSpec)
    }

    constructor(inParcel: Parcel) : super(inParcel)

    constructor() : super("imgly_text_design_blocks_light", DEFAULT_FONT_IDS3, ObviLixBlocks.DEFAULT_BANDEROLES)

    companion object {
        val DEFAULT_FONT_IDS3 = listOf("imgly_font_sue_ellen_francisco")

        @JvmField
        val CREATOR: Parcelable.Creator<ObviLixBlocksLight> = TextDesignCreator(6)
     }
}
