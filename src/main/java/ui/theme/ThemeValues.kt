package ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

/** The family the screens write in, under the names they read it by. */
val AppFontFamily: FontFamily = FontFamily.Default
val RiseFontFamily: FontFamily = AppFontFamily
val themeFontFamily: FontFamily = AppFontFamily

/** Holds the primary family for screens that read it as AppFonts.primary. */
object AppFonts {
    val primary: FontFamily = AppFontFamily
    val regular: FontFamily = AppFontFamily
    val fontFamily: FontFamily = AppFontFamily
    val family: FontFamily = AppFontFamily
    val body: FontFamily = AppFontFamily
}

/** Single colours screens read by name, taken from the palette. */
val TextPrimary: Color = ColorPalette.getColor11()
val TextSecondary: Color = ColorPalette.getColor10()
val TextTertiary: Color = ColorPalette.getColor08()
val BorderGray: Color = ColorPalette.getColor05()
val LinkBlue: Color = ColorPalette.getColor19()
val HeaderBackgroundColor: Color = ColorPalette.getColor01()
val DiamondIconColor: Color = ColorPalette.getColor76()
val iconTint: Color = ColorPalette.getColor08()
