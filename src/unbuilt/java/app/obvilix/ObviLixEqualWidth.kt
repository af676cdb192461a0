/*
 * Lays out uppercased text as SimpleLines with 10% padding on each side, and takes a text style
 * from styleRandom over TypefaceItem.defaults(). createLineConfig lets each layout use the petit
 * formal script font only once; later picks of that font are replaced by bungee inline. A line set
 * in the script font has its words reversed. alternateUsed is reset at every layoutText, so the
 * one-use rule applies per layout.
 */
package app.obvilix

import android.os.Parcel
import android.os.Parcelable
import random.RandomArray
import random.StateRegistry
import design.LayoutResult
import style.TextStyle
import style.TypefaceItem
import typography.TextAttributes
import lines.Line
import lines.SimpleLine
import wordlist.WordList
import java.util.Locale
import ly.img.android.pesdk.backend.model.config.FontAsset

open class ObviLixEqualWidth : AbstractTextLayout {
  companion object {
    const val IDENTIFIER = "imgly_text_design_equal_width"

    @JvmField
    val CREATOR: Parcelable.Creator<ObviLixEqualWidth> =
      object : Parcelable.Creator<ObviLixEqualWidth> {
        override fun createFromParcel(source: Parcel) = ObviLixEqualWidth(source)
        override fun newArray(size: Int) = arrayOfNulls<ObviLixEqualWidth>(size)
      }

    private val DEFAULT_FONTS = listOf("imgly_font_ultra", "imgly_font_bungee_inline", "imgly_font_petit_formal_script")
  }

  constructor() : this(IDENTIFIER, DEFAULT_FONTS)

  constructor(
    identifier: String,
    fonts: List<String>,
  ) : super(identifier, fonts)

  init {
    // Init blocks run after the superclass constructor for both constructors, so these values
    // replace whatever the superclass set.
    lineHeight = 0.025F
    padding.left = 0.1f
    padding.top = 0.1f
    padding.right = 0.1f
    padding.bottom = 0.1f
  }

  /**
   * Set by the first line that gets the script font; cleared by layoutText.
   */
  private var alternateUsed = false
  override fun createLineConfig(line: Int, words: WordList): FontAsset {
    val f = super.createLineConfig(line, words)
    if (f.id == "imgly_font_petit_formal_script") {
      if (alternateUsed) {
        return assetConfig.find("imgly_font_bungee_inline")
      }
      alternateUsed = true
    }
    return f
  }

  override fun layoutText(text: String, minWidth: Float): LayoutResult {
    alternateUsed = false
    return super.layoutText(text, minWidth)
  }

  /**
   * getTextStyle returns what this yields, taken from TypefaceItem.defaults().
   */
  private val styleRandom = StateRegistry.register(RandomArray { TypefaceItem.defaults() }, timeListeners)

  override fun getTextStyle(): TextStyle? = styleRandom.get()
  override fun normalizeText(inputText: String): String {
    // Uppercases with the default locale, so the result follows the device language.
    return super.normalizeText(inputText).uppercase(Locale.getDefault())
  }

  override fun createLine(
    words: WordList,
    line: Int,
    width: Float,
    attributes: TextAttributes
  ): Line {
    // The check uses the font id in attributes, not the line index.
    val words1 = if (attributes.fontConfig.id == "imgly_font_petit_formal_script") {
      // this font gets the reversed word list
      words.reversed()
    } else {
      words
    }
    return SimpleLine(words1, width, attributes)
  }

  constructor(parcel: Parcel) : super(parcel)
}
