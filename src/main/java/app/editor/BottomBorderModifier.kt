package app.editor

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset

/** Draws [border] along the bottom edge only, inside the bounds. */
fun Modifier.bottomBorder(border: BorderStroke): Modifier = drawBehind {
    val width = border.width.toPx()
    val y = size.height - width / 2
    drawLine(border.brush, Offset(0f, y), Offset(size.width, y), width)
}
