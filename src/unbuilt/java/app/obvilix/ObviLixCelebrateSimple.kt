/*
 * Extends the celebrate layout by putting a randomly chosen image line above the other
 * decorations, and may draw one line in a banderole mask. For each line, fewer than four words
 * switch the font to rasa. Then a random boolean, the word count and the masked flag decide
 * between a masked line and the parent's SimpleLine. createDecorations sets flag, which
 * ObviLixCelebrate.layoutText clears.
 */
package app.obvilix

import android.os.Parcel
import android.os.Parcelable
import random.RandomBoolean
import random.RandomChoice
import random.StateRegistry
import typography.TextAttributes
import lines.Line
import image.ImageLine
import wordlist.WordList

open class ObviLixCelebrateSimple : ObviLixCelebrate {
  companion object {
    const val IDENTIFIER5 = "imgly_text_design_celebrate_simple"

    @JvmField
    val CREATOR: Parcelable.Creator<ObviLixCelebrateSimple> =
      object : Parcelable.Creator<ObviLixCelebrateSimple> {
        override fun createFromParcel(source: Parcel) = ObviLixCelebrateSimple(source)
        override fun newArray(size: Int) = arrayOfNulls<ObviLixCelebrateSimple>(size)
      }

    private val DEFAULT_FONTS5 = listOf("imgly_font_allison_regular", "imgly_font_rasa_regular")
  }

  init {
    padding.set(0f, 0f, 0f, 0f)
  }

  val imageSources = listOf(
    ImageLine.SOURCE1,
    ImageLine.SOURCE2,
    ImageLine.SOURCE3,
  )
  private val imageRandom = StateRegistry.register(RandomChoice { imageSources }, timeListeners)
  private val maskRandom2 = StateRegistry.register(RandomBoolean(2, 1), timeListeners)

  constructor() : this(IDENTIFIER5, DEFAULT_FONTS5)

  constructor(
    identifier: String,
    fonts: List<String>,
  ) : super(identifier, fonts, DEFAULT_BANDEROLES2)

  override fun createDecorations(lines: ArrayList<Line>, width: Float): MutableList<Line> {
    flag = true
    val source = imageRandom.get()
    // The height is half the width, so a width of 600 gives 300. The line is laid out here and put
    // in front of the superclass decorations.
    val line = ImageLine(width, width * 0.5f, source, true).also { it.layout() }
    return super.createDecorations(lines, width).also {
      it.add(0, line)
    }
  }

  override fun createLine(
    words: WordList,
    line: Int,
    width: Float,
    attributes: TextAttributes
  ): Line {
    val size = words.count()
    if (size < 4) {
      // short lines use the rasa font
      attributes.fontConfig = assetConfig.find("imgly_font_rasa_regular")
    }
    // Drawn for every line, even when the condition below fails, so the random sequence moves
    // forward once per line.
    val p = maskRandom2.get()
    if (size < 13 && !masked && p) {
      // Goes through ObviLixBlocks.createLine with a mask mode, which sets masked.
      return createLine(words, MaskMode.masked, width, attributes)
    }
    return super.createLine(words, line, width, attributes)
  }

  constructor(parcel: Parcel) : super(parcel)
}
