package app.richtext2

import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.BulletSpan
import android.text.style.ParagraphStyle

/**
 * Helper class for rendering lists in HTML.
 */
internal object ListRenderer {
  /**
   * Shared state in a singleton: splitBullets must run before the open and close calls for each
   * range.
   */
  private var unorderedItems: List<BulletSpan>? = null
  private var orderedItems: List<BulletSpan>? = null
  private var inUnorderedList = false
  private var inOrderedList = false

  /**
   * Split the bullet spans of the range into ordered and unordered list items.
   */
  fun splitBullets(spanned: Spanned, start: Int, end: Int) {
    val bullets = spanned.getSpans(start, end, BulletSpan::class.java)
    // NumberedListSpan bullets count as ordered items; every other BulletSpan counts as unordered.
    val splits = bullets.partition { it is NumberedListSpan }
    orderedItems = splits.first
    unorderedItems = splits.second
  }

  /**
   * Close open lists that have no items left.
   */
  fun closeLists(html: StringBuilder) {
    // A list closes only when it is open and the current range has no items of its kind.
    if (inUnorderedList && (unorderedItems.isNullOrEmpty())) {
      html.append("</ul>")
      inUnorderedList = false
    }
    if (inOrderedList && (orderedItems.isNullOrEmpty())) {
      html.append("</ol>")
      inOrderedList = false
    }
  }

  /**
   * Close the current list if there are list items.
   */
  fun closeCurrentList(html: StringBuilder) {
    if (this.hasListItems()) {
      // Leaves the open flags set. Emits </ul> whenever an unordered list is open, even if an
      // ordered one is open too.
      html.append(if (this.inUnorderedList) "</ul>" else "</ol>")
    }
  }


  /**
   * Finish the opening tag of a list item with its styles and indentation.
   */
  fun openListItem(
    html: StringBuilder,
    text: Spanned,
    paragraphStyle: Array<ParagraphStyle>,
    attributesHashtable: Map<String, Any?>?
  ) {
    if (this.hasListItems()) {
      // Unordered items win when both kinds exist; the first span returned is used.
      val items = if (!unorderedItems.isNullOrEmpty()) unorderedItems else orderedItems
      val item = items?.get(0)
      val start = text.getSpanStart(item)
      // A zero-width query at the item start finds size spans covering that position.
      val absoluteSizeSpans = text.getSpans(start, start, AbsoluteSizeSpan::class.java)
        .let { spans -> listOf(*spans) }
      appendCharacterStyles(
        absoluteSizeSpans,
        html,
        0,
        paragraphStyle,
        attributesHashtable
      )
      // Addons is the additional attributes added to the list item tag.
      val addons = text
        .getSpans(start, text.length, IndentSpan::class.java)
        .firstOrNull()

      // Takes the first IndentSpan from the item start to the text end; an indent of zero or less
      // adds no class.
      if (addons != null && addons.indent > 0) {
        html.append(" ")
        html.append(addons.indentClass)
      }
      // Closes the "<li" written by startListItem, which must come first.
      html.append(">")
    }
  }

  /**
   * Clears only the open flags; the item lists stay until the next splitBullets.
   */
  fun reset() {
    inUnorderedList = false
    inOrderedList = false
  }

  /**
   * Open a new list tag
   */
  fun openLists(html: StringBuilder) {
    // When both are needed, <ul> is written before <ol>.
    if (!inUnorderedList && !unorderedItems.isNullOrEmpty()) {
      html.append("<ul>")
      inUnorderedList = true
    }
    if (!inOrderedList && !orderedItems.isNullOrEmpty()) {
      html.append("<ol>")
      inOrderedList = true
    }
  }

  /**
   * Start the list item tag if there are list items.
   */
  fun startListItem(html: StringBuilder) {
    if (this.hasListItems()) {
      html.append("<li")
    }
  }

  /**
   * Check if there are any unordered or ordered items.
   */
  fun hasListItems(): Boolean {
    return !unorderedItems.isNullOrEmpty() || !orderedItems.isNullOrEmpty()
  }
}
