package ui.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The row of a dashboard item's counters (missing from the first commit; its callers put campaign statistics in
 * it): side by side, 16dp apart, below the item's title block, inset by the given start and end padding.
 */
@Composable
fun Button2(paddingStart: Dp = 0.dp, paddingEnd: Dp = 0.dp, content: @Composable RowScope.() -> Unit) {
    Row(
        Modifier.padding(start = paddingStart, end = paddingEnd, top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        content = content,
    )
}
