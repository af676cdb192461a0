/*
 * Lays out one labelled row: a fixed-width label on the left, then a run of empty 80 dp columns
 * pushed to the row's end, of which at most one is filled with the theme's light accent
 * background. The row measures at its intrinsic minimum height, so the wrapped label decides how
 * tall the columns are drawn.
 */
package account.plans

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.RiseTheme

/**
 * selectedIndex picks the column to tint by its zero-based position; null, a negative value or a
 * value at or past count tints none. A count of zero or less draws only the label and spacer.
 */
@Composable
internal fun FeatureGroup(
    name: String,
    modifier: Modifier = Modifier,
    selectedIndex: Int? = null,
    count: Int = 3,
    width: Dp = 160.dp,
) {
    // IntrinsicSize.Min gives the row a definite height taken from its children, which the
    // columns' fillMaxHeight then matches.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
    ) {
        // Label stays inside the given width and wraps to at most three lines before an ellipsis;
        // alignByBaseline comes from the enclosing RowScope.
        Text(
            text = name,
            modifier = Modifier
                .width(width)
                .padding(bottom = RiseTheme.spacing.large)
                .alignByBaseline(),
            color = RiseTheme.colors.text.secondary,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = RiseTheme.typography.bodySmall
        )
        // Weighted spacer takes whatever width is left, pushing the columns to the end. With the
        // defaults on a 400 dp row, 160 dp of label plus 3 × 80 dp of columns leaves 0 dp for it.
        Spacer(Modifier.weight(1f))
        Row(
            modifier = Modifier.fillMaxHeight(),
            horizontalArrangement = Arrangement.Start,
        ) {
            repeat(count) {
                // With selectedIndex = 1, only the second pass (it == 1) gets accentLight; every
                // other column stays transparent.
                val groupColor = if (selectedIndex != null && selectedIndex == it) RiseTheme.colors.bg.accentLight
                else Color.Transparent
                Column(
                    modifier = Modifier
                        .background(groupColor)
                        .width(80.dp)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Spacer keeps the column at least 80 dp wide and full height, so the tint
                    // shows even though the column holds no content.
                    Spacer(Modifier.sizeIn(minWidth = 80.dp).fillMaxHeight())
                }
            }
        }
    }
}
