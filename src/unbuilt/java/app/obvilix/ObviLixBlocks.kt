/*
 * Lays out uppercased text as stacked lines and picks each line's kind at random: left-aligned,
 * right-aligned, plain, or drawn inside a banderole mask. The line-index createLine chooses a kind
 * from the word count and a random draw, and hands masked requests to the MaskMode overload. The
 * masked flag is cleared at the start of each layoutText, so in this class each layout gets at
 * most one masked line. The banderoles list is set by the constructors and stored in the Parcel,
 * so it survives parceling.
 */
package app.obvilix

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import random.RandomChoice
import random.RandomRange
import random.StateRegistry
import design.Banderole
import design.LayoutResult
import style.TextStyle
import typography.TextAttributes
import aligned.AlignedLine
import lines.Line
import lines.SimpleLine
import mask.MaskedLine
import wordlist.WordList
import java.util.Locale
import ly.img.android.pesdk.backend.model.config.FontAsset

open class ObviLixBlocks : AbstractTextLayout {
  companion object {
    const val IDENTIFIER = "imgly_text_design_blocks"

    @JvmField
    val CREATOR: Parcelable.Creator<ObviLixBlocks> =
      object : Parcelable.Creator<ObviLixBlocks> {
        override fun createFromParcel(source: Parcel) = ObviLixBlocks(source)
        override fun newArray(size: Int) = arrayOfNulls<ObviLixBlocks>(size)
      }
    private val DEFAULT_FONTS = listOf("imgly_font_outfit_bold")
    private val DEFAULT_BANDEROLES = listOf(Banderole.A, Banderole.B)
  }

  /**
   * Used only for lines of at most two words: a draw of 0 asks for a masked line, and 1 or 2 give
   * a plain line.
   */
  private val maskRandom = StateRegistry.register(RandomRange { 0..2 }, timeListeners)
  /**
   * Used for lines of three or more words: 0 and 1 give left- and right-aligned lines, 2 asks for
   * a masked line, and 3 gives a plain line.
   */
  private val layoutRandom = StateRegistry.register(RandomRange { 0..3 }, timeListeners)
  /**
   * banderoles is assigned in the constructor bodies, which run after this initializer. A draw
   * made before then would throw UninitializedPropertyAccessException.
   */
  private val banderoleRandom =
    StateRegistry.register(RandomChoice { banderoles }, timeListeners)
  protected lateinit var banderoles: List<Banderole>
  /**
   * Once true, every later masked request in the same layout becomes a plain line.
   */
  protected var masked = false

  constructor() : this(IDENTIFIER, DEFAULT_FONTS, DEFAULT_BANDEROLES)

  constructor(
    identifier: String,
    fonts: List<String>,
    banderoles: List<Banderole> = DEFAULT_BANDEROLES,
  ) : super(identifier, fonts) {
    // The Parcel constructor does not run this body, so it repeats these assignments; keep the two
    // in step.
    padding.set(0f, 0f, 0f, 0f)
    lineHeight = 1 / 120f
    this.banderoles = banderoles
  }

  /**
   * Never assigned, so getTextStyle always returns null.
   */
  private var shadow: TextStyle? = null
  override fun getTextStyle(): TextStyle? = shadow
  override fun layoutText(text: String, minWidth: Float): LayoutResult {
    // Clearing the flag here lets each new layout have one masked line again.
    masked = false
    return super.layoutText(text, minWidth)
  }

  override fun normalizeText(inputText: String): String {
    // Uses the default locale, so the result depends on the device language; under a Turkish
    // locale, "i" becomes "İ".
    return super.normalizeText(inputText).uppercase(Locale.getDefault())
  }

  @Suppress("MemberVisibilityCanBePrivate")
  protected open fun createLine(
    words: WordList,
    type: MaskMode,
    width: Float,
    attributes: TextAttributes
  ): Line {
    // The passed attributes are ignored on the masked branch. The banderole's own font, centred,
    // is used instead.
    return when (if (masked) MaskMode.noMask else type) {
      MaskMode.masked -> {
        masked = true
        val banderole = banderoleRandom.get()
        MaskedLine(
          words,
          width,
          TextAttributes(
            assetConfig.find<FontAsset>(banderole.fontId),
            textAlign = Paint.Align.CENTER
          ),
          banderole.source,
          banderole.cropRect(width),
          null,
          -1
        )
      }
      MaskMode.noMask -> {
        SimpleLine(words, width, attributes)
      }
    }
  }

  protected open fun createLine(
    words: WordList,
    line: Int,
    width: Float,
    attributes: TextAttributes
  ): Line {
    // For example, a two-word line with a draw of 0 goes to the masked branch, unless a masked
    // line already exists.
    if (words.size() <= 2) {
      // for lines with less than 3 words
      return when (maskRandom.get()) {
        0 -> createLine(words, MaskMode.masked, width, attributes)
        1, 2 -> createLine(words, MaskMode.noMask, width, attributes)
        else -> throw RuntimeException("Random out of range")
      }
    }
    return when (layoutRandom.get()) {
      0 -> AlignedLine(words, width, attributes, AlignedLine.Side.left)
      1 -> AlignedLine(words, width, attributes, AlignedLine.Side.right)
      // If a masked line already exists, this case gives a plain SimpleLine.
      2 -> createLine(words, MaskMode.masked, width, attributes)
      3 -> SimpleLine(words, width, attributes)
      else -> throw RuntimeException("Random out of range")
    }
  }

  protected enum class MaskMode {
    noMask, masked,
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    // Written after the superclass data; the Parcel constructor must read it back in this same
    // order.
    dest.writeTypedList(banderoles)
  }

  constructor(parcel: Parcel) : super(parcel) {
    padding.set(0f, 0f, 0f, 0f)
    lineHeight = 1 / 120f
    banderoles = parcel.createTypedArrayList(Banderole.CREATOR)!!
  }
}
