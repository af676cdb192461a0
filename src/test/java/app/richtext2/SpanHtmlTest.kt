/*
 * Checks the HTML written for rich-text spans. IdTextSpan.toCss must produce its attributes as one
 * string in a fixed order. Spanned.toHtml wraps text in a paragraph and turns size and style spans
 * into inline CSS on a span element.
 */
package app.richtext2

import android.app.Application
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The HTML written for the rich text's spans. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpanHtmlTest {

    @Test
    fun aWebpagePlaceholderWritesItsIdAsItsOwnAttribute() {
        val span = IdTextSpan("page-1", "View as webpage", false, "true", "View as webpage")

        // The whole string is compared, so the attribute order is fixed as well as each value.
        assertEquals(
            "class=\"view-as-webpage\" data-display-text=\"View as webpage\" contenteditable=\"false\"" +
                " data-id=\"page-1\" data-render-for-publish=\"true\"",
            span.toCss()
        )
    }

    @Test
    fun aFontSizeIsWrittenInPixels() {
        val text = SpannableString("Hello")
        // An AbsoluteSizeSpan of 18 with dip set to true comes out as 18px.
        text.setSpan(AbsoluteSizeSpan(18, true), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        assertEquals("<p><span style=\"font-size: 18px;\">Hello</span></p>", text.toHtml())
    }

    @Test
    fun boldItalicTextWritesBothItsWeightAndItsStyle() {
        val text = SpannableString("Hello")
        // BOLD_ITALIC expands into two CSS properties, weight first and style second.
        text.setSpan(StyleWeightSpan(Typeface.BOLD_ITALIC), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        assertEquals("<p><span style=\"font-weight: bold; font-style: italic;\">Hello</span></p>", text.toHtml())
    }

    @Test
    fun aOneCharacterTextIsWrittenAsAWholeParagraph() {
        // With no spans at all, even a single character gets its enclosing paragraph.
        assertEquals("<p>A</p>", SpannableString("A").toHtml())
    }
}
