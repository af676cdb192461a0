package com.melvevex.newton.text

import android.text.style.StyleSpan

/**
 * Two of these spans count as equal when the stored style and weight match, and both values are
 * cut to bytes first.
 */
class NewtonStyleSpan (style: Int, weight: Int) : StyleSpan(style) {
    private val style = style.toByte()
    val weight = weight.toByte()
    override fun equals(other: Any?): Boolean {
        if (other is NewtonStyleSpan) {
            return other.style == style && other.weight == weight
        }
        else {
            return false
        }
    }
}
