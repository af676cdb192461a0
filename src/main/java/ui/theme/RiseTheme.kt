package ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * One shared object; each getter reads the value the nearest ThemedContent provides.
 */
object RiseTheme {
    const val DEFAULT_FLAGS = 0

    val colors: RiseColors
        @Composable @ReadOnlyComposable get() = LocalTheme.current

    val spacing: RiseSpacing
        @Composable @ReadOnlyComposable get() = LocalSpacing.current

    val typography: Typography
        @Composable @ReadOnlyComposable get() = LocalTypography.current
}
