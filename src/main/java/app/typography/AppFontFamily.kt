package app.typography

import androidx.compose.ui.text.font.FontFamily

/** The family the app writes in. */
val AppFontFamily: FontFamily = FontFamily.Default
