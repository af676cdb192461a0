/*
 * Turns a BadgeColor and BadgeVariant pair into RiseButtonColors by picking theme colors for the
 * background, the content and the border. Each lambda takes the enabled and pressed flags and
 * calls a private resolver that reads RiseTheme.colors. When the button is disabled, the lambda
 * fades the result to 40% alpha. The three resolvers branch on the variant first and then on the
 * color, so every pair of enum values maps to exactly one theme color for each part.
 */
package app.design

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ui.theme.RiseTheme

object RiseButtonDefaults {

    /**
     * Example: Outline with Danger, while disabled, gives a transparent background, text.error at
     * 0.4 alpha and dangerBorder at 0.4 alpha. Filled with Primary, while disabled, gives btn.main
     * at 0.4 alpha and ondarkNormal text left unchanged.
     */
    @Composable
    fun buttonColors(color: BadgeColor, style: BadgeVariant): RiseButtonColors =
        RiseButtonColors(
            backgroundColorFn = { enabled, pressed ->
                val bgColor = resolveBackgroundColor(color, style)
                if (enabled || bgColor == Color.Transparent) bgColor else bgColor.copy(alpha = 0.4f)
            },
            // Content is only dimmed when there is no filled background to dim instead.
            contentColorFn = { enabled, pressed ->
                val contentColor = resolveContentColor(color, style)
                val bgColor = resolveBackgroundColor(color, style)
                if (enabled || bgColor != Color.Transparent) contentColor else contentColor.copy(alpha = 0.4f)
            },
            borderColorFn = { enabled, pressed ->
                val bColor = resolveBorderColor(color, style)
                if (enabled) bColor else bColor.copy(alpha = 0.4f)
            }
        )

    @Composable
    private fun resolveBackgroundColor(color: BadgeColor, style: BadgeVariant): Color {
        // Only Filled draws a fill, and Outline and Transparent leave the background clear.
        return when (style) {
            BadgeVariant.Filled -> when (color) {
                BadgeColor.Primary -> RiseTheme.colors.btn.main
                BadgeColor.Neutral -> RiseTheme.colors.btn.neutral
                BadgeColor.Danger -> RiseTheme.colors.btn.danger
                BadgeColor.Accent -> RiseTheme.colors.btn.accent
            }
            BadgeVariant.Outline, BadgeVariant.Transparent -> Color.Transparent
        }
    }

    @Composable
    private fun resolveBorderColor(color: BadgeColor, style: BadgeVariant): Color {
        return when (style) {
            BadgeVariant.Filled, BadgeVariant.Transparent -> Color.Transparent
            BadgeVariant.Outline -> when (color) {
                BadgeColor.Primary -> RiseTheme.colors.btn.mainBorder
                BadgeColor.Neutral -> RiseTheme.colors.btn.neutralBorder
                BadgeColor.Danger -> RiseTheme.colors.btn.dangerBorder
                BadgeColor.Accent -> RiseTheme.colors.btn.accentBorder
            }
        }
    }

    @Composable
    private fun resolveContentColor(color: BadgeColor, style: BadgeVariant): Color {
        // Neutral maps to neutralDark in both branches, so its text color never changes with the
        // variant.
        return when (style) {
            BadgeVariant.Filled -> when (color) {
                BadgeColor.Primary -> RiseTheme.colors.text.ondarkNormal
                BadgeColor.Neutral -> RiseTheme.colors.text.neutralDark
                BadgeColor.Danger -> RiseTheme.colors.text.ondarkNormal
                BadgeColor.Accent -> RiseTheme.colors.text.ondarkNormal
            }
            BadgeVariant.Outline, BadgeVariant.Transparent -> when (color) {
                BadgeColor.Primary -> RiseTheme.colors.text.link
                BadgeColor.Neutral -> RiseTheme.colors.text.neutralDark
                BadgeColor.Danger -> RiseTheme.colors.text.error
                BadgeColor.Accent -> RiseTheme.colors.text.accent
            }
        }
    }
}
