package app.richtext2

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The HTML written for the rich text's placeholder spans. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpanHtmlTest {

    @Test
    fun aWebpagePlaceholderWritesItsIdAsItsOwnAttribute() {
        val span = IdTextSpan("page-1", "View as webpage", false, "true", "View as webpage")

        assertEquals(
            "class=\"view-as-webpage\" data-display-text=\"View as webpage\" contenteditable=\"false\"" +
                " data-id=\"page-1\" data-render-for-publish=\"true\"",
            span.toCss()
        )
    }
}
