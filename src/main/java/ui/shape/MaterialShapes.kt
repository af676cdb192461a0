package ui.shape

import androidx.compose.material.Shapes

/** Material component shapes under the brand theme (Material's own corner sizes). */
val MaterialShapes: Shapes = Shapes()
