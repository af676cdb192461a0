/*
 * Variant with condensed fonts that uses one font for every line of a layout and turns every
 * masked request into a plain line. The parent's random choice still runs, so left- and
 * right-aligned lines can still appear. The masked flag and the banderole draw are never reached.
 */
package app.obvilix

import android.os.Parcel
import android.os.Parcelable
import design.LayoutResult
import typography.TextAttributes
import lines.Line
import lines.SimpleLine
import wordlist.WordList
import ly.img.android.pesdk.backend.model.config.FontAsset

open class ObviLixBlocksCondensed : ObviLixBlocks {
  /**
   * Holds SYSTEM_FONT until the first layoutText, then the value of defaultConfig.get() from the
   * latest layout.
   */
  private var font: FontAsset

  init {
    font = FontAsset.SYSTEM_FONT
  }

  companion object {
    const val IDENTIFIER2 = "imgly_text_design_blocks_condensed"

    @JvmField
    val CREATOR: Parcelable.Creator<ObviLixBlocksCondensed> =
      object : Parcelable.Creator<ObviLixBlocksCondensed> {
        override fun createFromParcel(source: Parcel) = ObviLixBlocksCondensed(source)
        override fun newArray(size: Int) = arrayOfNulls<ObviLixBlocksCondensed>(size)
      }

    private val DEFAULT_FONTS2 = listOf(
      "imgly_font_ostrich_sans_heavy",
      "imgly_font_ostrich_sans_bold",
      "imgly_font_ostrich_sans_black",
    )
  }

  constructor() : this(IDENTIFIER2, DEFAULT_FONTS2)

  constructor(
    identifier: String,
    fonts: List<String>,
  ) : super(identifier, fonts)

  override fun layoutText(text: String, minWidth: Float): LayoutResult {
    // Set before calling super.layoutText, so createLineConfig returns this font for the lines of
    // this call.
    font = defaultConfig.get()
    return super.layoutText(text, minWidth)
  }

  override fun createLineConfig(line: Int, words: WordList): FontAsset {
    return font
  }

  override fun createLine(
    words: WordList,
    type: MaskMode,
    width: Float,
    attributes: TextAttributes
  ): Line {
    // Ignores type, so no banderole is drawn and masked stays false.
    return SimpleLine(words, width, attributes)
  }

  constructor(parcel: Parcel) : super(parcel)
}
