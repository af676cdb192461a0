/*
 * A text span that hands its fixed Int value to the callback when clicked, and draws its text in
 * the given color without an underline.
 */
package app.util2

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickableLinkSpan(
    private val value: Int,
    private val color: Int,
    private val clickCallback: (Int) -> Unit
) : ClickableSpan() {
    override fun onClick(widget: View) {
        clickCallback(value)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = false
    }
}
