/*
 * Paragraph style tagging text as a level h1–h3 header, with optional nested attributes.
 */
package app.richtext2

import android.text.style.ParagraphStyle

class HeaderSpan(val level: HeaderLevel, val attributes: Map<String, Map<String, String>>?) :
  ParagraphStyle {

  enum class HeaderLevel {
    H1, H2, H3;

    override fun toString(): String = when (this) {
      H1 -> "h1"
      H2 -> "h2"
      H3 -> "h3"
    }
  }

  /**
   * Equality and hashCode use only the level, so attributes never affect a match.
   */
  override fun equals(other: Any?): Boolean {
    return (other as? HeaderSpan)?.level == this.level
  }

  override fun hashCode(): Int = level.hashCode()
  override fun toString(): String = "HeaderSpan($level)"
}
