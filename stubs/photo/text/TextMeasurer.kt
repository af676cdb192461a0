/*
 * Stands in for the img.ly SDK's text measurer of the text tool (not in the first commit, imported
 * through a placeholder name): a paint that measures the typed text's line height, and the input
 * filter for the characters its text layer can draw (all of them here).
 */
package text

import android.graphics.Paint
import android.text.InputFilter

class TextMeasurer {

    /** The paint the text is measured with. */
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** The height of one line of text in the paint's typeface and size. */
    val lineHeight: Float
        get() = paint.fontSpacing

    companion object {
        /** Keeps what is typed as it is. */
        @JvmStatic
        fun createInputFilter(): InputFilter = InputFilter { _, _, _, _, _, _ -> null }
    }
}
