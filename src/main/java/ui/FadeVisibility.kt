package ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

/** Fades the element in or out over durationMillis; it keeps its place while hidden. */
@Composable
fun Modifier.fadeVisibility(isVisible: Boolean, durationMillis: Int): Modifier {
    val alpha = animateFloatAsState(if (isVisible) 1f else 0f, tween(durationMillis), label = "fadeVisibility")
    return alpha(alpha.value)
}
