package app.resources

import ui.theme.ColorPalette
import ui.theme.LinkBlue
import ui.theme.TextPrimary
import ui.theme.TextSecondary

/** The named colours the home screen draws with, taken from the design palette. */
object ColorTheme {
    val placeholder = ColorPalette.shimmerLow()
    val highlight = ColorPalette.shimmerHigh()
    val textPrimary = TextPrimary
    val textSecondary = TextSecondary
    val link = LinkBlue
}
