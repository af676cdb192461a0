package app.theme

import androidx.compose.ui.graphics.Color
import ui.theme.ColorPalette

/** The light grey behind a widget's preview image in the widget list. */
val PreviewBackground: Color = ColorPalette.getColor03()
