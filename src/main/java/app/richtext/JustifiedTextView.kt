package app.richtext

import android.content.Context
import android.text.SpannableString
import android.text.SpannedString
import android.text.style.ScaleXSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.editor.DeviceFontLoader
import app.richtext2.ParagraphMarker
import app.richtext2.WebFontSpan
import com.melvevex.newton.editor.FontRegistry

class JustifiedTextView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val editorConfig: FontRegistry,
): AppCompatTextView(context, attrs, defStyleAttr) {
    val fontDownloader = DeviceFontLoader(context)

    // The text justifyText last set, which later layouts leave as it is.
    private var justifiedText: CharSequence? = null

    init {
        addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (text !== justifiedText) justifyText()
        }
    }

    /**
     * Runs for text this view has not justified yet; the justified text set below is kept as it
     * is on later layouts.
     * Throws ClassCastException if text is not a SpannedString.
     */
    private fun justifyText() {
        val spanned = text as SpannedString
        val paragraphs = spanned.getSpans(0, spanned.length, ParagraphMarker::class.java)

        if (paragraphs.isNotEmpty()) {
            val spannable = SpannableString(spanned)

            // If we are performing a re-draw then we need to remove any previous spans to avoid them from
            // stacking up on top of one another
            spannable.getSpans(0, spannable.length, ScaleXSpan::class.java).forEach {
                spannable.removeSpan(it)
            }

            paragraphs.forEach { paragraph ->
                val start = spannable.getSpanStart(paragraph)
                val end = spannable.getSpanEnd(paragraph)
                applyJustification(spannable, start, end)
            }

            text = spannable
            justifiedText = text
        }
    }

    /**
     * Typefaces are loaded only for spans still missing one, before measuring, so widths use the
     * real font; later passes reuse the cached typeface.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        (text as SpannedString).getSpans(0, text.length, WebFontSpan::class.java)
            .forEach { span ->
                if (span.typeface == null) {
                    span.typeface = fontDownloader.loadTypeface(
                        editorConfig.findFont(span.webFamily).deviceFamily
                    )
                }
            }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
