/*
 * Shows how far current has come toward max as a rounded bar whose fill eases to each new value
 * over 1.5 seconds.
 */
package app.compose

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.contentunavailable.ColorTokens
import androidx.compose.material.LinearProgressIndicator as MaterialLinearProgressIndicator

@Composable
fun LinearProgressIndicator(max: Int, current: Int) {
    // Each change of max or current retargets the animation from the value now shown, so going
    // from 2 to 3 of 4 slides from 0.5 to 0.75 instead of jumping.
    val animatedProgress by animateFloatAsState(
        targetValue = progressFraction(max, current),
        animationSpec = tween(durationMillis = 1500, easing = FastOutSlowInEasing),
        label = "progressAnimation",
    )
    // The same value feeds both padding arguments and the bar height.
    val padding = 8.dp
    // Clipping after the height gives an 8dp pill with 8dp of space above and below.
    MaterialLinearProgressIndicator(
        progress = animatedProgress,
        modifier = Modifier
            .padding(top = padding, bottom = padding)
            .fillMaxWidth()
            .height(padding)
            .clip(RoundedCornerShape(20.dp)),
        color = Color(ColorTokens.getColor18().toULong()),
        backgroundColor = Color(ColorTokens.getColor36().toULong()),
    )
}

// Share of the maximum that has been reached
private fun progressFraction(max: Int, current: Int): Float {
    // current is converted first so the division is not integer division: 3 of 4 gives 0.75 rather
    // than 0.
    return current.toFloat() / max
}
