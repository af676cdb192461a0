/*
 * Writes each line as a SimpleLine whose font cycles through fontConfigs by line index. For two of
 * the font ids, the line's word order is reversed. The line-index createLine is overridden, so the
 * parent's random choice of aligned or masked lines is skipped. getWordCount and getLineCount
 * scale the parent's counts down. Each layoutText clears flag and sets lineHeight again.
 */
package app.obvilix

import android.os.Parcel
import android.os.Parcelable
import design.Banderole
import design.LayoutResult
import typography.TextAttributes
import lines.Line
import lines.SimpleLine
import wordlist.WordList
import util.MathUtils
import ly.img.android.pesdk.backend.model.config.FontAsset

open class ObviLixCelebrate : ObviLixBlocks {
  companion object {
    const val IDENTIFIER4 = "imgly_text_design_celebrate"

    @JvmField
    val CREATOR: Parcelable.Creator<ObviLixCelebrate> =
      object : Parcelable.Creator<ObviLixCelebrate> {
        override fun createFromParcel(source: Parcel) = ObviLixCelebrate(source)
        override fun newArray(size: Int) = arrayOfNulls<ObviLixCelebrate>(size)
      }
    private val DEFAULT_FONTS4 = listOf("imgly_font_handycheera_regular", "imgly_font_rasa_regular")

    @JvmStatic
    protected val DEFAULT_BANDEROLES2 = listOf(Banderole.C, Banderole.D)
  }

  /**
   * Cleared on each layoutText. ObviLixCelebrateSimple sets it in createDecorations.
   */
  var flag = false

  init {
    // Runs after the superclass constructor body, which already sets the same zero padding.
    padding.set(0f, 0f, 0f, 0f)
  }

  constructor() : this(IDENTIFIER4, DEFAULT_FONTS4, DEFAULT_BANDEROLES2)

  constructor(
    identifier: String,
    fonts: List<String>,
    banderoles: List<Banderole>,
  ) : super(identifier, fonts, banderoles)

  private fun createLineForFont(words: WordList, width: Float, attributes: TextAttributes): Line {
    // these fonts get the reversed word list
    val words1 = when (attributes.fontConfig.id) {
      "imgly_font_handycheera_regular",
      "imgly_font_allison_regular",
      -> words.reversed()
      else -> words
    }
    return SimpleLine(words1, width, attributes)
  }

  override fun createLineConfig(line: Int, words: WordList): FontAsset {
    return fontConfigs[line % fontConfigs.size]
  }

  override fun layoutText(text: String, minWidth: Float): LayoutResult {
    flag = false
    // Replaces the 1/120 set in the ObviLixBlocks constructor, and is reapplied on every
    // layout.
    lineHeight = 1 / 30f
    return super.layoutText(text, minWidth)
  }

  override fun getWordCount(words: WordList): Int {
    // For example, 12 words give 12/5 = 2, and 4 words give 0, which is raised to 1.
    return MathUtils.atLeast(words.count() / 5, 1)
  }

  override fun getLineCount(words: WordList): Int {
    // Takes 70% and drops the fraction: a superclass count of 5 gives 3, and a count of 1 gives 0,
    // which is raised to 1.
    return MathUtils.atLeast((super.getLineCount(words) * 0.7f).toInt(), 1)
  }

  override fun createLine(
    words: WordList,
    line: Int,
    width: Float,
    attributes: TextAttributes
  ): Line {
    // The line index is ignored; the font in attributes alone decides whether the words are
    // reversed.
    return createLineForFont(words, width, attributes)
  }

  constructor(parcel: Parcel) : super(parcel)
}
