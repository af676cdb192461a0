package app.design

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import ui.theme.RiseTheme

/**
 * Badge sizes taken from the theme's spacing and type scale.
 */
object BadgeSizeDefaults {
    /** Small badge: caption text, a 12dp icon and the smallest spacing steps. */
    @Composable
    fun small(): BadgeStyle = BadgeStyle(
        verticalPadding = RiseTheme.spacing.small,
        horizontalPadding = RiseTheme.spacing.extraSmall,
        textStyle = RiseTheme.typography.caption,
        iconSize = 12.dp,
        iconSpacing = RiseTheme.spacing.space05,
    )
}
