package app.theme

import androidx.compose.ui.graphics.Color
import ui.theme.ColorPalette

/** Body text and hint text colours. */
val TextColor: Color = ColorPalette.getColor11()
val HintColor: Color = ColorPalette.getColor06()

/** Empty-state screens: message, supporting text, button label and icon tints. */
val EmptyStateTextColor: Color = ColorPalette.getColor11()
val SecondaryTextColor: Color = ColorPalette.getColor10()
val ButtonTextColor: Color = ColorPalette.getColor18()
val IconTintColor: Color = ColorPalette.getColor08()
val ErrorIconColor: Color = ColorPalette.getColor30()
