package com.melvevex.newton.text

import android.graphics.Color
import android.text.TextPaint
import android.text.style.URLSpan
import java.util.Objects

/**
 * Draws a URL link with an optional color string, and carries extra style flags and segmentation
 * data along with it.
 */
class NewtonLinkSpan(
    val id: String,
    val textColor: String?,
    url: String,
    val groupId: String,
    val segmentationId: String?,
    val segmentationAction: String?,
    var underlined: Boolean = false,
    var bold: Boolean = false,
    var italic: Boolean = false,
    var label: String? = null
) : URLSpan(url) {

    /**
     * Copies every field under a new id, and throws if the inherited url is null.
     */
    fun withId(newId: String) : NewtonLinkSpan = NewtonLinkSpan(
            newId,
            textColor,
            Objects.requireNonNull<String>(url),
            groupId,
            segmentationId,
            segmentationAction,
            underlined,
            bold,
            italic,
            label
    )

    /**
     * The base class turns on underlining and sets the link color; here underlining and fake bold
     * are switched off, and any textColor replaces both colors. Color.parseColor throws on a
     * string it cannot parse.
     */
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.isFakeBoldText = false
        if (textColor != null) {
            val color = Color.parseColor(textColor)
            ds.linkColor = color
            ds.color = color
        }
    }
}
