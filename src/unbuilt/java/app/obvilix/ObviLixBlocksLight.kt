/*
 * Variant with a handwriting font that adds two DecorativeLine rules around the parent's
 * decorations: a thin long line first and a taller long-and-short line last. Masked requests
 * become plain lines. The parent's random choice can still give aligned lines.
 */
package app.obvilix

import android.os.Parcel
import android.os.Parcelable
import typography.TextAttributes
import lines.Line
import lines.SimpleLine
import decoration.DecorativeLine
import wordlist.WordList

open class ObviLixBlocksLight : ObviLixBlocks {
  companion object {
    const val IDENTIFIER3 = "imgly_text_design_blocks_light"

    @JvmField
    val CREATOR: Parcelable.Creator<ObviLixBlocksLight> =
      object : Parcelable.Creator<ObviLixBlocksLight> {
        override fun createFromParcel(source: Parcel) = ObviLixBlocksLight(source)
        override fun newArray(size: Int) = arrayOfNulls<ObviLixBlocksLight>(size)
      }

    private val DEFAULT_FONTS3 = listOf("imgly_font_sue_ellen_francisco")
  }

  constructor() : this(IDENTIFIER3, DEFAULT_FONTS3)

  constructor(
    identifier: String,
    fonts: List<String>,
  ) : super(identifier, fonts)

  override fun createDecorations(
    lines: ArrayList<Line>,
    width: Float,
  ): MutableList<Line> {
    val text = super.createDecorations(lines, width)
    // Its height is 3.2% of the width, so a width of 1000 gives 32. It is laid out before it is
    // put at index 0.
    text.add(0, DecorativeLine(width, width * 0.032f, type = DecorativeLine.Type.longLine).also { it.layout() })
    // Appended last. Its height is 8% of the width, so a width of 1000 gives 80.
    text.add(DecorativeLine(width, width * 0.08f, type = DecorativeLine.Type.longAndShortLine).also { it.layout() })
    return text
  }

  override fun createLine(
    words: WordList,
    type: MaskMode,
    width: Float,
    attributes: TextAttributes
  ): Line {
    // Ignores type, so no line is ever masked.
    return SimpleLine(words, width, attributes)
  }

  constructor(parcel: Parcel) : super(parcel)
}
