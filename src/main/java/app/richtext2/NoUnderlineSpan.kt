package app.richtext2

import android.text.TextPaint
import android.text.style.UnderlineSpan

/*
 *  NoUnderlineSpan: removes the underline when noUnderline is set.
 */

class NoUnderlineSpan(val noUnderline: Boolean = false) : UnderlineSpan() {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Replaces the underline set by super, so false keeps the underline.
        ds.isUnderlineText = ! noUnderline
    }
}
