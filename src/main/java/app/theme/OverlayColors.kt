package app.theme

import androidx.compose.ui.graphics.Color
import ui.theme.ColorPalette

/**
 * Full-screen overlays: the tinted panel behind their action, the info box, the rule between
 * their sections and the step numbers.
 */
val BackgroundColor: Color = ColorPalette.getColor02()
val InfoBackgroundColor: Color = ColorPalette.getColor13()
val DividerColor: Color = ColorPalette.getColor04()
val StepNumberColor: Color = ColorPalette.getColor18()
