package com.melvevex.newton.text

import android.text.TextPaint
import android.text.style.UnderlineSpan

/**
 * Underlines text unless suppressUnderline is true; in that case the underline the base class sets
 * is switched off again.
 */
class NewtonUnderlineSpan(private val suppressUnderline: Boolean) : UnderlineSpan() {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = !suppressUnderline
    }
}
