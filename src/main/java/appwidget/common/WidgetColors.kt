package appwidget.common

import androidx.compose.ui.graphics.Color

/**
 * Text colours of the home-screen widget tiles: labels and headings, and the figures they show.
 */
object WidgetColors {
    val textColor: Color = Color(0xFF5F6368)
    val valueColor: Color = Color(0xFF202124)
}
