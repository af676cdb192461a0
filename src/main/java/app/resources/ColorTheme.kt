package app.resources

import androidx.compose.ui.graphics.Color
import app.contentunavailable.ColorTokens

/** The named colours the home screen draws with, taken from the design tokens. */
object ColorTheme {
    val placeholder = token(ColorTokens.getColor05())
    val highlight = token(ColorTokens.getColor01())
    val textPrimary = token(ColorTokens.getColor40())
    val textSecondary = token(ColorTokens.getColor41())
    val link = token(ColorTokens.getColor12())

    // ColorTokens holds each colour as the packed value of a Compose Color.
    private fun token(argb: Long): Color = Color(argb.toULong())
}
