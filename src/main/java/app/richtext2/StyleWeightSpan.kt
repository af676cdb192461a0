package app.richtext2

import android.text.style.StyleSpan

/*
 * StyleWeightSpan: a StyleSpan that also carries a numeric weight.
 */
class StyleWeightSpan(
    val textStyle: Int, // Typeface style (Typeface.BOLD etc)
    val weight: Int = 0 // A numeric weight
) : StyleSpan(textStyle) {

    // Equal when both style and weight match.
    override fun equals(other: Any?): Boolean {
        // Only another StyleWeightSpan can be equal; a plain StyleSpan with the same style is not.
        if ((other is StyleWeightSpan) &&
                other.textStyle == textStyle && other.weight == weight) {
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        return 31 * textStyle + weight
    }


}
