package app.modifier

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Marks a block being edited in its editor: a light outline around it. */
fun Modifier.enabledStyle(): Modifier = this.border(1.dp, Color.LightGray)
