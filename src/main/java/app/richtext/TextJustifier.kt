package app.richtext

import android.text.Spannable
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ScaleXSpan
import android.widget.TextView
import com.melvevex.newton.editor.FontRegistry

/**
 * Applies full justification to the text between the specified start and end index.
 * The receiver TextView displays the text, it's used to get the window width so we know how much
 * space we have for justification.
 * @param spannable The text to be justified
 * @param start The starting index
 * @param end The end index
 */
fun TextView.applyJustification(spannable: Spannable, start: Int, end: Int) {
    // Without a layout there are no line positions yet, so nothing is justified.
    layout?.let { layout ->

        // The default font size, this value is used for the TextPaint when measuring each line. We take the
        // first AbsoluteSizeSpan in the range provided; if there is none we use the default value indicated by
        // FontRegistry#defaultSize
        val baseSize = spannable.getSpans(start, end, AbsoluteSizeSpan::class.java)
            .firstOrNull()?.size ?: FontRegistry.largeSize

        // The paint object duplicates the font metrics of the paint used by the TextView but we change
        // the text size, this will make all the measurements happen with the same font size across all
        // lines in the range (paragraph)
        val textPaint = TextPaint(layout.paint).apply { textSize = baseSize * resources.displayMetrics.density }

        // Let's get the width of the space character using our text paint
        val spaceWidth = textPaint.measureText(" ")

        // The available window width, we discount the TextView padding
        val windowWidth = width - paddingLeft - paddingRight

        // Find the line where the paragraph starts
        val startLine = layout.getLineForOffset(start)
        // Find the line where the paragraph ends
        val endLine = layout.getLineForOffset(end)

        // For each line in the paragraph we will apply ScaleX span to make (in case of overflow) or to make it fit
        // (in case of underflow) the text within the window boundaries. We will start at the first line (startLine)
        // we will process all the lines until the one before the last line (endLine - 1)
        for (line in startLine until endLine) {
            // Get the indexes of start and end of each line respectively
            val lineStart = layout.getLineStart(line)
            val lineEnd = layout.getLineEnd(line)

            // Gets the width of the line content
            val width = layout.getLineWidth(line)

            // Offsets below are taken from the trimmed text and shifted by the number of leading
            // spaces, so they line up with positions counted from lineStart.
            val indexes = ArrayList<Int>()

            // This block find the indexes of the space characters (' ') in which we are going to apply
            // spans to change the width of spaces to match window width
            //
            // Leading and trailing spaces of the line are trimmed before searching
            val rawTxt = spannable.subSequence(lineStart, lineEnd).toString()
            val txt = rawTxt.trim()
            val leading = rawTxt.length - rawTxt.trimStart().length
            txt.forEachIndexed { i, char ->
                if (char == ' ') {
                    indexes.add(i)
                }
            }

            // Let's get the width of all the spaces in the line and then recalculate how much
            // each space have to grow/shrink to match the window width
            val wSpaces = spaceWidth * indexes.size

            // Recalculate space width to match window boundaries
            val newSpaceSize =  ((windowWidth - width) + wSpaces) / wSpaces

            // Overriding space size to match window width
            indexes.forEach { idx ->
                    val scaleXSpan = ScaleXSpan(newSpaceSize)
                    val idxOffset = lineStart + leading + idx
                    spannable.setSpan(scaleXSpan, idxOffset , idxOffset+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
