package app.richtext2

import android.graphics.Color
import android.text.TextPaint
import android.text.style.URLSpan

// URL span with its own display text, optional color and link metadata.
class LinkSpan(
    val linkText: String,         // Text in the link to be displayed in the UI
    val color: String?,           // Link color as a parseable color string, or null for the default
    linkUrl: String,
    val linkType: String,
    val extraText: String? = null,
    val extraValue: String? = null,
    var underlined: Boolean = false,
    var bold: Boolean = false,
    var skipFormat: Boolean = false
)

:  URLSpan(linkUrl) {

    /**
     * Copies every field except skipFormat, which falls back to false; url is read back from the
     * URLSpan base.
     */
    fun withText(text: String): LinkSpan {
        return LinkSpan(
            text,
            color,
            url,
            linkType,
            extraText,
            extraValue,
            underlined,
            bold,
        ) // skipFormat is reset to false
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Underline and fake bold are cleared on every draw; the underlined and bold fields are
        // not read here.
        ds.setUnderlineText(false)
        ds.setFakeBoldText(false)
        if (color != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            val c = Color.parseColor(color)
            ds.linkColor = c
            ds.color = c
        }
    }

}  // end of LinkSpan
