package design.toolbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.design.DrawableIds

/**
 * Forwards every argument unchanged to IconColorToolbarButton, using the highlight-colour icon.
 */
@Composable
fun renderHighlightColorButton(
    label: String,
    color: Color,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    enabled: Boolean = true,
    showIndicator: Boolean = false,
    tooltip: String? = null,
    onClick: () -> Unit
) = IconColorToolbarButton(
        label = label,
        color = color,
        icon = DrawableIds.highlightColor,
        selected = selected,
        enabled = enabled,
        showLabel = showIndicator,
        contentDescription = tooltip,
        onClick = onClick,
        modifier = modifier
    )
