package app.theme.colors

import androidx.compose.ui.graphics.Color
import ui.theme.ColorPalette

/** Campaign details: the spinner over the thumbnail, in the primary blue. */
val ProgressIndicatorColor: Color = ColorPalette.getColor18()
