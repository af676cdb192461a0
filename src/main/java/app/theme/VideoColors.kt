package app.theme

import androidx.compose.ui.graphics.Color
import ui.theme.ColorPalette

/** The video picker's card captions and badges, and the grey behind a thumbnail still loading. */
val DarkTextColor: Color = ColorPalette.getColor11()
val PlaceholderBackgroundColor: Color = ColorPalette.getColor05()
