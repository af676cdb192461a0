/*
 * Holds the three colours a badge draws with.
 */
package app.design

import androidx.compose.ui.graphics.Color

data class BadgeColors(
    val contentColor: Color,
    val borderColor: Color,
    val backgroundColor: Color,
)
