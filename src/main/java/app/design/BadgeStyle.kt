/*
 * Holds the padding, text style and icon size and spacing values as one immutable value.
 */
package app.design

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class BadgeStyle(
    val verticalPadding: Dp,
    val horizontalPadding: Dp,
    val textStyle: TextStyle,
    val iconSize: Dp,
    val iconSpacing: Dp,
)
