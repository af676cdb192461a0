/*
 * Draws one clickable label of a segmented control, centred in a full-width box. When selected
 * changes, the text colour animates between the theme's primary and secondary colours and the font
 * weight switches between SemiBold and Medium. The caller owns the selection state and changes it
 * in onClick.
 */
package design

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ui.theme.RiseTheme

@Composable
fun SegmentText(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // When selected flips, the colour animates from the previous target colour instead of jumping
    // to the new one.
    val textColor = animateColorAsState(
        if (selected) RiseTheme.colors.text.primary
        else RiseTheme.colors.text.secondary
    )
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                // No ripple on the segment itself
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
    ) {
        Text(
            text = label,
            color = textColor.value,
            fontSize = 12.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium
        )
    }
}
