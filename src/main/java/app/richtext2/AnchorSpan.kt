package app.richtext2

import android.text.TextPaint
import android.text.style.CharacterStyle

/** Marks the text of an in-page anchor; the editor leaves typing inside it alone. It draws nothing. */
class AnchorSpan(val name: String) : CharacterStyle() {
    override fun updateDrawState(tp: TextPaint) {}
}
