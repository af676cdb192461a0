/*
 * Base TextWatcher that calls onTextEdited only when a change really alters the text, by comparing
 * it with a snapshot taken just before.
 */
package app.util2

import android.text.Editable
import android.text.TextWatcher

abstract class TextChangeWatcher : TextWatcher {
  private var lastText: String? = null

  override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    lastText = s.toString()
  }

  override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    // Nothing fires until beforeTextChanged has stored a snapshot, and replacing text with
    // identical text is ignored.
    lastText?.apply {
      if (this != s.toString()) onTextEdited()
    }
  }
  abstract fun onTextEdited()

  override fun afterTextChanged(s: Editable) {}
}
