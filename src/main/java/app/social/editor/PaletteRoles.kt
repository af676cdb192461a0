package app.social.editor

import androidx.compose.ui.graphics.Color
import ui.theme.ColorPalette

// Colour roles the editor's screens read from ColorPalette: a card's surface (the theme's white
// background) and its outline (the palette's border grey).
internal fun ColorPalette.surface(): Color = Color.White

internal fun ColorPalette.outline(): Color = getColor05()
