package theme

import androidx.compose.ui.graphics.Color
import ui.theme.ColorPalette

/** Background of a card that has no picture of its own (the blank template, loading placeholders). */
val CardBackgroundColor: Color = ColorPalette.getColor02()
