package theme

import androidx.compose.ui.graphics.Color
import ui.theme.BorderGray
import ui.theme.BrandError
import ui.theme.BrandPrimary
import ui.theme.TextPrimary
import ui.theme.TextSecondary
import ui.theme.TextTertiary
import ui.theme.iconTint

/** The named colours the contacts screens draw with, taken from the design palette. */
object AppColors {
    val primary: Color = BrandPrimary
    val error: Color = BrandError
    val textPrimary: Color = TextPrimary
    val textSecondary: Color = TextSecondary
    val textTertiary: Color = TextTertiary
    val iconSecondary: Color = iconTint
    val divider: Color = BorderGray
    val menuDivider: Color = BorderGray
}
