package app.richtext2

import android.text.style.CharacterStyle

/**
 * Orders pairs of CharacterStyles for HTML output; -1 places span1 before span2,
 * 1 places span2 before span1, 0 keeps the original order.
 */
internal object SpanOrderComparator : Comparator<CharacterStyle> {
    override fun compare(span1: CharacterStyle, span2: CharacterStyle): Int {
        // Priority ordering: CSS-only spans go OUTSIDE (first in output), semantic HTML tags go INSIDE
        // CSS spans are presentation-only (font, color, etc.) and should wrap around semantic content

        if (span1.isCssOnly() && !span2.isCssOnly()) {
            // span1 is CSS-only, span2 is semantic/other
            if (span2.isSpanTag()) {
                return -1 // span1 (CSS) goes outside a span tag
            }
            // CSS should go outside, but respect conflicts
            if (span2.isCssStyle()) {
                // A span that is CSS style but not CSS-only is placed outside the CSS-only span1.
                return 1 // CSS overlapping CSS - conflict resolution
            }
            return -1 // span1 (CSS) goes outside span2 (semantic)
        } else if (!span1.isCssOnly() && span2.isCssOnly()) {
            // span1 is semantic/other, span2 is CSS-only - reverse of above
            if (span1.isCssStyle()) {
                // Mirror of the case above: the CSS-style span1 stays outside the CSS-only span2.
                return -1 // CSS overlapping CSS - conflict resolution
            }
            return 1 // span2 (CSS) goes outside span1 (semantic)
        } else if (span1.isCssOnly() && span2.isCssOnly()) {
            return 0 // Both CSS, maintain original order
        } else {
            // Both non-CSS (semantic tags)
            if ((span1.conflictsWith(span2) || span1.isSpanTag()) && !(span2.conflictsWith(span1) || span2.isSpanTag())) {
                return -1 // span1 goes outside span2
            } else if ((span2.conflictsWith(span1) || span2.isSpanTag()) && !(span1.conflictsWith(span2) || span1.isSpanTag())) {
                return 1 // span2 goes outside span1
            } else {
                return 0 // No conflict, or both claim the outside equally
            }
        }
    }
}
