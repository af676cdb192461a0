/*
 * Sealed hierarchy naming the formatting options that rich text code can apply or remove.
 * Flag-like styles are singleton objects with fixed display names, while styles carrying values
 * are data classes whose instances compare and hash equal when their fields match. Alignment forms
 * its own nested sealed group.
 */
package app.richtext2

import android.graphics.Typeface
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import app.link.LinkType
import app.link.Segmentation

sealed class InlineStyle {
  object Bold : InlineStyle() {
    override fun toString(): String = "Bold"
  }

  /**
   * Removal is a distinct value from the style itself, so a when match can tell the two apart.
   */
  object BoldRemoved : InlineStyle() {
    override fun toString(): String = "Bold Removed"
  }

  object Italic : InlineStyle() {
    override fun toString(): String = "Italic"
  }

  object ItalicRemoved : InlineStyle() {
    override fun toString(): String = "Italic Removed"
  }

  object Underline : InlineStyle() {
    override fun toString(): String = "Underline"
  }

  object UnderlineRemoved : InlineStyle() {
    override fun toString(): String = "Underline Removed"
  }

  object UList : InlineStyle() {
    override fun toString(): String = "UList"
  }

  object OList : InlineStyle() {
    override fun toString(): String = "OList"
  }

  object Subscript : InlineStyle() {
    override fun toString(): String = "Subscript"
  }

  object Superscript : InlineStyle() {
    override fun toString(): String = "Superscript"
  }

  object Strikethrough : InlineStyle() {
    override fun toString(): String = "Strikethrough"
  }

  /**
   * isTextBold and isTextItalic are var yet take part in equals and hashCode, so changing them on
   * a stored instance changes its hash.
   */
  data class Link(
    val linkUrl: String = "",
    val linkType: LinkType = LinkType.WEB,
    val linkText: String = "",
    val segmentation: Segmentation = Segmentation(),
    var isTextBold: Boolean = false,
    var isTextItalic: Boolean = false
  ) : InlineStyle() {}

  data class Header(val level: String) : InlineStyle() {
    init {
      // Any other string, such as "h4", throws IllegalArgumentException at construction; "p" is
      // accepted though HeaderLevel has no such value.
      require(level in listOf("h1", "h2", "h3", "p"))
    }

    /**
     * Maps each level to the same string its toString returns, so H2 becomes "h2" and passes the
     * check.
     */
    constructor(level: HeaderSpan.HeaderLevel) : this(
      when (level) {
        HeaderSpan.HeaderLevel.H1 -> "h1"
        HeaderSpan.HeaderLevel.H2 -> "h2"
        HeaderSpan.HeaderLevel.H3 -> "h3"
      }
    )

    companion object
  }

  sealed class Alignment : InlineStyle() {
    object Left : Alignment() {
      override fun toString(): String = "Alignment.Left"
    }

    object Center : Alignment() {
      override fun toString(): String = "Alignment.Center"
    }

    object Right : Alignment() {
      override fun toString(): String = "Alignment.Right"
    }

    object Justify : Alignment() {
      override fun toString(): String = "Alignment.Justify"
    }
  }

  data class FontFamily(
    val webFamily: String,
    val typeface: Typeface? = null
  ) : InlineStyle()

  data class FontSize(val size: Int) : InlineStyle()
  data class ForegroundColor(val color: Int) : InlineStyle() {
    /**
     * toHexString drops leading zeros, so color 0x00FF0000 prints as #ff0000 while opaque red
     * prints #ffff0000.
     */
    override fun toString(): String = "ForegroundColor(color=#${Integer.toHexString(color)})"

    fun createSpan(): CharacterStyle = ForegroundColorSpan(color)
  }

  data class BackgroundColor(val color: Int) : InlineStyle() {
    override fun toString(): String = "BackgroundColor(color=#${Integer.toHexString(color)})"
  }

  companion object
}
