/*
 * Checks that button colours come from the theme, and how a disabled button changes them. Colour
 * values can only be read inside a composition under ThemedContent. The test therefore records
 * them into a map while composing, runs the main looper so the composition happens, and only then
 * asserts. A filled button dims its background and keeps white text; an outline button keeps a
 * transparent background and dims its text.
 */
package app.design

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.theme.ColorPalette
import ui.theme.ThemedContent

/** Buttons take their colours from the theme, and a disabled button dims only the layer that carries its tone. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RiseButtonThemeTest {
    @Test
    fun disabledButtonsDimTheirToneLayer() {
        // Filled from inside the composition and read after the looper has run.
        val seen = mutableMapOf<String, Color>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ThemedContent {
                val filled = RiseButtonDefaults.buttonColors(BadgeColor.Primary, BadgeVariant.Filled)
                // As the assertions show, the first argument separates enabled (true) from
                // disabled (false).
                seen["filledBg"] = filled.backgroundColor(true, false)
                seen["filledBgOff"] = filled.backgroundColor(false, false)
                seen["filledTextOff"] = filled.contentColor(false, false)
                val outline = RiseButtonDefaults.buttonColors(BadgeColor.Danger, BadgeVariant.Outline)
                seen["outlineBgOff"] = outline.backgroundColor(false, false)
                seen["outlineTextOff"] = outline.contentColor(false, false)
                // A real button is composed too, so the theme's button content is exercised, not
                // only the colour objects.
                TextRiseButton(text = "Send test", onClick = {})
            }
        }
        // Without idling, setContent's composition has not run yet and the map would still be
        // empty.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertEquals(ColorPalette.getColor18(), seen["filledBg"])
        // Disabled filled background: the theme colour with alpha 0.4.
        assertEquals(ColorPalette.getColor18().copy(alpha = 0.4f), seen["filledBgOff"])
        assertEquals(Color.White, seen["filledTextOff"])
        // An outline button's disabled background stays transparent; only its text is dimmed to
        // 0.4 alpha.
        assertEquals(Color.Transparent, seen["outlineBgOff"])
        assertEquals(ColorPalette.getColor32().copy(alpha = 0.4f), seen["outlineTextOff"])
    }
}
