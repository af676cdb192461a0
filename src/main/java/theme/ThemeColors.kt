package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import ui.theme.ColorPalette

/** Input text, its placeholder and the family the design components write in. */
val InputTextColor: Color = ColorPalette.getColor11()
val PlaceholderColor: Color = ColorPalette.getColor06()
val DesignFontFamily: FontFamily = FontFamily.Default
