package designsystem

import androidx.compose.ui.graphics.Color
import ui.theme.ColorPalette

/** Colours of the content generator screen: text buttons, the title's badge and the results section. */
val ActionColor: Color = ColorPalette.getColor19()
val BadgeBackground: Color = ColorPalette.getColor13()
val SectionBackground: Color = ColorPalette.getColor03()
