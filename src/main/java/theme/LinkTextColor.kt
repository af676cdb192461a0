package theme

import androidx.compose.ui.graphics.Color
import ui.theme.ColorPalette

/** Links shown as text (the chosen click-through link on the engagement screen). */
val LinkTextColor: Color = ColorPalette.getColor18()
