package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Colours of the contacts screens.
 */
object ContactsColors {
    /** Dims the screen behind the expanded contacts button. */
    fun scrim(): Color = Color.Black.copy(alpha = 0.32f)
}
