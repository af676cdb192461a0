/*
 * Draws a loading panel centred in its space. When asked, it also captures back presses and
 * touches for as long as it stays in the composition.
 */
package app.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import app.contentunavailable.ColorTokens
import ui.theme.RiseTheme

/**
 * A spinner, with an optional label beside it, on a rounded grey panel centred in the space given.
 * With blockInteraction the back button and taps on what lies underneath are swallowed while it shows.
 */
@Composable
fun CircularProgressBar(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color(ColorTokens.getColor39().toULong()),
    shape: Shape = RoundedCornerShape(4.dp),
    label: String? = null,
    blockInteraction: Boolean = false,
) {
    // The empty BackHandler is registered only while this is composed, so back presses are
    // consumed and do nothing until the spinner leaves.
    if (blockInteraction) {
        BackHandler { }
    }
    // Swallows clicks so nothing underneath reacts while loading
    val clickBlocker = if (blockInteraction) {
        // Taps are consumed with no ripple, and remember keeps one interaction source across
        // recompositions.
        Modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { }
    } else {
        Modifier
    }
    // fillMaxSize spreads the blocker over the whole area given, not just the panel, so taps
    // anywhere in it stop here.
    Box(modifier = modifier.fillMaxSize().then(clickBlocker), contentAlignment = Alignment.Center) {
        Row(
            modifier = Modifier.background(backgroundColor, shape).padding(RiseTheme.spacing.small),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The spinner is indeterminate: it has no progress value and keeps turning.
            CircularProgressIndicator(color = RiseTheme.colors.icon.main)
            // The Spacer comes only with the label, so a spinner on its own has no trailing gap.
            if (label != null) {
                Spacer(modifier = Modifier.width(RiseTheme.spacing.small))
                Text(text = label, color = Color.White, style = RiseTheme.typography.small)
            }
        }
    }
}
