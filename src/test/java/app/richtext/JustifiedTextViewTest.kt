/*
 * Puts a JustifiedTextView into a real activity with native graphics and lays it out. Its text is
 * one paragraph marked by a ParagraphMarker span. The view's justification shows up as ScaleXSpan
 * factors on the text, which the test reads after the first layout. It then forces a second layout
 * pass and requires exactly the same list of factors, so a later pass neither adds nor changes
 * stretching.
 */
package app.richtext

import android.app.Application
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ScaleXSpan
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import app.richtext2.ParagraphMarker
import com.melvevex.newton.editor.ConfigBase
import com.melvevex.newton.editor.FontRegistry
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A justified paragraph stays justified when the view is laid out again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class JustifiedTextViewTest {
    /**
     * A minimal editor configuration, just enough for FontRegistry to be built: one font family
     * keyed ARIAL, an 8 to 72 px size range, and empty lists for every accepted behavior, share
     * option, network and background.
     */
    private fun config() = ConfigBase.Config(
        ConfigBase.Config.Behaviors(ConfigBase.Config.Behaviors.Accepts(
            emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList())),
        ConfigBase.Config.FontFamilies(mapOf("ARIAL" to ConfigBase.Config.FontFamily("Arial", "Arial, sans-serif", null)), emptyMap(), emptyMap()),
        ConfigBase.Config.FontSizes("px", ConfigBase.Config.FontSizes.Range(8, 72), emptyList()),
        ConfigBase.Config.StyleDefaults(
            ConfigBase.Config.StyleDefaults.Defaults("normal", "none", "normal"),
            ConfigBase.Config.StyleDefaults.Defaults("normal", "underline", "normal")),
        ConfigBase.Config.SocialShare(emptyList()), ConfigBase.Config.SocialShare(emptyList()),
        ConfigBase.Config.SocialNetworks(ConfigBase.Config.SocialNetworks.IconWidths(16, 24, 32), emptyMap()),
        ConfigBase.Config.SocialNetworks(ConfigBase.Config.SocialNetworks.IconWidths(16, 24, 32), emptyMap()),
        ConfigBase.Config.Backgrounds(ConfigBase.Config.Backgrounds.Images(emptyList())),
    )

    @Test
    fun aJustifiedParagraphStaysJustifiedOnTheNextLayout() {
        // setup() drives the activity through create, start and resume, so the content view set
        // below can be attached and measured.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = JustifiedTextView(activity, editorConfig = FontRegistry(config()))
        val words = "Our spring sale starts on Monday with new offers for every customer on the list " +
            "and a free gift with each order placed before the end of the month"
        // The ParagraphMarker covers the whole text and is exclusive at both ends, so all the
        // words form a single paragraph.
        view.text = SpannableString(words).apply { setSpan(ParagraphMarker(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        activity.setContentView(FrameLayout(activity).apply { addView(view) })
        val looper = shadowOf(activity.mainLooper)
        // Idling the main looper runs the pending measure and layout and any posted work before
        // the spans are read.
        looper.idleFor(Duration.ofSeconds(1))
        // Reads the scaleX of every ScaleXSpan in getSpans order; comparing the lists later checks
        // both the number of spans and each value.
        fun scales() = (view.text as Spanned).getSpans(0, view.text.length, ScaleXSpan::class.java).map { it.scaleX }
        val justified = scales()
        // More than one line shows the text wrapped at the view's width.
        assertTrue(view.lineCount > 1)
        // A factor above 1.05 shows at least one line was actually widened.
        assertTrue(justified.any { it > 1.05f })

        // Any later layout pass, such as one the parent asks for.
        view.requestLayout()
        looper.idleFor(Duration.ofSeconds(1))
        // Equal lists mean the second pass left the existing spans as they were and stacked no new
        // ones on top.
        assertEquals(justified, scales())
    }
}
