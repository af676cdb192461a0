package ui.theme

import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import theme.InputTextColor
import theme.PlaceholderColor
import ui.theme.ColorPalette.getColor06
import ui.theme.ColorPalette.getColor15
import ui.theme.ColorPalette.getColor32

/** Outlined-field colours of the design's inputs: the theme's input border, focus and error colours. */
@Composable
fun inputFieldColors(): TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(
    textColor = InputTextColor,
    backgroundColor = Color.White,
    placeholderColor = PlaceholderColor,
    unfocusedBorderColor = getColor06(),
    focusedBorderColor = getColor15(),
    errorBorderColor = getColor32(),
)
