package app.animation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** The celebration shown once every getting-started step is done: a plain placeholder shape. */
@Composable
fun HoorayAnimation(modifier: Modifier = Modifier) {
    Box(modifier.background(Color(0xFFFFC845), CircleShape))
}
