package app.design

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ui.theme.RiseTheme

object RiseButtonDefaults {

    /**
     * Disabled state applies 0.4 alpha to the layer that carries the tone: the fill for Filled,
     * the content for Outline and Transparent. Borders are always dimmed, which only shows for
     * Outline because the other styles resolve a transparent border.
     */
    @Composable
    fun buttonColors(color: BadgeColor, style: BadgeVariant): RiseButtonColors =
        RiseButtonColors(
            containerColorProvider = { enabled, pressed ->
                val bgColor = resolveBackgroundColor(color, style)
                if (enabled || bgColor == Color.Transparent) bgColor else bgColor.copy(alpha = 0.4f)
            },
            // Content is only dimmed when there is no filled background to dim instead.
            contentColorProvider = { enabled, pressed ->
                val contentColor = resolveContentColor(color, style)
                val bgColor = resolveBackgroundColor(color, style)
                if (enabled || bgColor != Color.Transparent) contentColor else contentColor.copy(alpha = 0.4f)
            },
            borderColorProvider = { enabled, pressed ->
                val bColor = resolveBorderColor(color, style)
                if (enabled) bColor else bColor.copy(alpha = 0.4f)
            }
        )

    @Composable
    private fun resolveBackgroundColor(color: BadgeColor, style: BadgeVariant): Color {
        // Only Filled yields a non-transparent container. buttonColors compares against
        // Color.Transparent to pick the layer to dim, so a theme fill equal to Color.Transparent
        // would dim the content instead.
        return when (style) {
            BadgeVariant.Filled -> when (color) {
                BadgeColor.Primary -> RiseTheme.colors.action().primary()
                BadgeColor.Neutral -> RiseTheme.colors.action().neutral()
                BadgeColor.Danger -> RiseTheme.colors.action().danger()
                BadgeColor.Accent -> RiseTheme.colors.action().accent()
            }
            BadgeVariant.Outline, BadgeVariant.Transparent -> Color.Transparent
        }
    }

    @Composable
    private fun resolveBorderColor(color: BadgeColor, style: BadgeVariant): Color {
        return when (style) {
            // Only Outline draws a border.
            BadgeVariant.Filled, BadgeVariant.Transparent -> Color.Transparent
            BadgeVariant.Outline -> when (color) {
                BadgeColor.Primary -> RiseTheme.colors.action().primaryBorder()
                BadgeColor.Neutral -> RiseTheme.colors.action().neutralBorder()
                BadgeColor.Danger -> RiseTheme.colors.action().dangerBorder()
                BadgeColor.Accent -> RiseTheme.colors.action().accentBorder()
            }
        }
    }

    @Composable
    private fun resolveContentColor(color: BadgeColor, style: BadgeVariant): Color {
        return when (style) {
            // Filled Neutral keeps the neutral content color; the other fills share onFilled.
            BadgeVariant.Filled -> when (color) {
                BadgeColor.Primary -> RiseTheme.colors.content().onFilled()
                BadgeColor.Neutral -> RiseTheme.colors.content().neutral()
                BadgeColor.Danger -> RiseTheme.colors.content().onFilled()
                BadgeColor.Accent -> RiseTheme.colors.content().onFilled()
            }
            BadgeVariant.Outline, BadgeVariant.Transparent -> when (color) {
                BadgeColor.Primary -> RiseTheme.colors.content().primary()
                BadgeColor.Neutral -> RiseTheme.colors.content().neutral()
                BadgeColor.Danger -> RiseTheme.colors.content().danger()
                BadgeColor.Accent -> RiseTheme.colors.content().accent()
            }
        }
    }
}
