/*
 * Draws a row of step dots for the cancellation flow, one for each of the count steps. The
 * selected step is widened into a pill and drawn in the main button colour. Each dot has an
 * indexed test tag and a selected semantics flag, so tests and accessibility services can tell
 * which step is current.
 */
package cancellation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.unit.dp
import ui.theme.RiseRadius
import ui.theme.RiseTheme

/**
 * Width of the selected dot only; its height stays at spacing, making it a 16.5 by 6 dp pill.
 */
private val selectedSpacing = 16.5.dp
private val spacing = 6.dp

@Composable
fun CancellationStepIndicator(
    selectedIndex: Int,
    count: Int,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.testTag("cancellation_step_indicator"),
        horizontalArrangement = Arrangement.spacedBy(RiseTheme.spacing.extraSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A count of zero or less draws nothing. A selectedIndex outside 0 until count leaves
        // every dot unselected.
        for (index in 0 until count) {
            val isSelected = index == selectedIndex

            Box(
                modifier = Modifier
                    .testTag("step_indicator_$index")
                    .semantics {
                        selected = isSelected
                    }
                    .size(if (isSelected) selectedSpacing else spacing, spacing)
                    .clip(RoundedCornerShape(RiseRadius.full.dp))
                    .background(
                        color = if (isSelected) {
                            RiseTheme.colors.btn.main
                        } else {
                            RiseTheme.colors.bg.neutral200
                        },
                    ),
            )
        }
    }
}
