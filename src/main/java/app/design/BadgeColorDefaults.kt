package app.design

import androidx.compose.runtime.Composable
import ui.theme.RiseTheme

/**
 * Badge colours taken from the theme.
 */
object BadgeColorDefaults {
    /** Dark neutral text on the neutral badge fill, inside the neutral badge border. */
    @Composable
    fun neutral(): BadgeColors = BadgeColors(
        contentColor = RiseTheme.colors.text.neutralDark,
        borderColor = RiseTheme.colors.badge.borderNeutral,
        backgroundColor = RiseTheme.colors.badge.bgNeutral,
    )
}
