/*
 * Wraps screen content in the Rise theme, choosing dark mode from the system setting unless the
 * caller overrides it. The AppTheme object then lets composables inside that content read the
 * active colors, spacing and typography from RiseTheme.
 */
package app.design

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import ui.theme.RiseColors
import ui.theme.RiseSpacing
import ui.theme.RiseTheme
import ui.theme.ThemedContent
import ui.theme.Typography

@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // The darkTheme flag goes straight to ThemedContent; this function only adds the system
    // default.
    ThemedContent(darkTheme, content = content)
}

/** The current theme's values, for screens that read them as AppTheme.colors, .spacing and .typography. */
object AppTheme {
    val colors: RiseColors
        /**
         * Each getter only forwards to RiseTheme, and ReadOnlyComposable marks it as a composition
         * read that emits no UI.
         */
        @Composable @ReadOnlyComposable get() = RiseTheme.colors

    val spacing: RiseSpacing
        @Composable @ReadOnlyComposable get() = RiseTheme.spacing

    val typography: Typography
        @Composable @ReadOnlyComposable get() = RiseTheme.typography
}
