package ui.theme

import androidx.compose.ui.text.font.FontFamily

/** The app's family for screens that read it as appFontFamily or call appFontFamily(). */
val appFontFamily: FontFamily = AppFontFamily
fun appFontFamily(): FontFamily = AppFontFamily
