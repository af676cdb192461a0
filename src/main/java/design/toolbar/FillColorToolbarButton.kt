/*
 * Draws a clickable toolbar colour swatch: a 24dp circle filled with the given colour, outlined in
 * a border colour picked from the enabled and selected flags, with an optional one-line label
 * below. A fully transparent fill is drawn as a white circle crossed by a red diagonal line. When
 * disabled, the swatch lowers LocalContentAlpha for its content, uses disabled colours and ignores
 * clicks.
 */
package design.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.RiseTheme

/**
 * Diameter of the swatch circle, and the base length for the transparent-fill diagonal.
 */
private val buttonSize: Dp = 24.dp

@Composable
fun renderFillColorButton(
    modifier: Modifier = Modifier,
    label: String,
    fillColor: Color,
    selected: Boolean = false,
    enabled: Boolean = true,
    showIndicator: Boolean = false,
    onClick: () -> Unit
) {
    // Used only for the label text, so it has no effect unless showIndicator is true.
    val contentColor = if (!enabled) RiseTheme.colors.text.disabled else RiseTheme.colors.text.primary
    // The disabled check comes first, so a button that is both disabled and selected gets the
    // disabled border.
    val borderColor = if (!enabled) {
        RiseTheme.colors.btn.disabledBorder
    } else if (selected) {
        RiseTheme.colors.card.borderSelected
    } else {
        RiseTheme.colors.card.border
    }
    // Provided to everything inside the Column through LocalContentAlpha below.
    val contentAlpha = if (enabled) 1f else ContentAlpha.disabled
    // A transparent fill is shown as white with a red diagonal stroke.
    val isTransparent = fillColor == Color.Transparent || fillColor.alpha == 0f
    // A white base keeps the red stroke visible when the real fill cannot be seen.
    val displayColor = if (isTransparent) Color.White else fillColor
    CompositionLocalProvider(LocalContentAlpha provides contentAlpha) {
        // Remembered so the same interaction source, and its ripple state, is kept across
        // recompositions.
        val interactionSource = remember { MutableInteractionSource() }

        // The whole 52x58dp cell is the click target; the unbounded 24dp ripple can spread past
        // the swatch.
        Column(
            modifier = modifier
                .size(52.dp, 58.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(bounded = false, radius = 24.dp),
                    enabled = enabled,
                    role = Role.Button,
                    onClick = onClick
                )
                .padding(top = RiseTheme.spacing.small),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Adds a small gap above the swatch only when the label is hidden.
            if (!showIndicator) Spacer(modifier = Modifier.height(RiseTheme.spacing.small))
            Box(
                modifier = Modifier
                    .size(buttonSize),
                contentAlignment = Alignment.Center
            ){
                // Both the fill and the 1dp border use CircleShape, and the border is drawn over
                // the fill.
                Box(
                    Modifier.fillMaxSize()
                        .background(displayColor, CircleShape)
                        .border(1.dp, borderColor, CircleShape)
                )
                if (isTransparent) {
                    // requiredSize ignores the 24dp parent limit, so the line is 24 × 1.414 ≈
                    // 33.9dp long and sticks out past the circle after rotation.
                    Box(
                        Modifier.requiredSize(buttonSize * 1.414f, 1.dp)
                            .graphicsLayer { rotationZ = 135f }
                            .background(Color.Red)
                    )
                }
            }
            // The label and its 10dp gap appear only here, with longer text cut to one ellipsized
            // line.
            if (showIndicator) {
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = label,
                    color = contentColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = RiseTheme.typography.tiny
                )
            }
        }
    }
}
