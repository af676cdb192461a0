/*
 * Draws a rounded, tinted track with one equal-width pill per tab and highlights the tab that
 * equals the current selection. Tapping a pill only reports that tab through onTabSelected, so the
 * highlight moves only once the caller passes the new tab back as selection. Each tap also stores
 * the tapped tab's horizontal offset in a remembered float.
 */
package app.contentunavailable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.typography.AppFontFamily
import androidx.compose.foundation.layout.height

/**
 * Here enabled means selected: it only switches between a white background with the selected
 * content color and a transparent one with the unselected color, and OutlinedButton never receives
 * it, so the button stays clickable either way.
 */
@Composable
fun FilterButton(
    text: String,
    action: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier
) {
    val shape = RoundedCornerShape(19.dp)
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = if (enabled) Color.White else Color.Transparent,
        contentColor = if (enabled) SelectedSegmentContent else UnselectedSegmentContent
    )
    OutlinedButton(
        onClick = action,
        modifier = modifier,
        shape = shape,
        border = BorderStroke(0.dp, Color.Transparent),
        colors = colors,
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp)
    ) {
        // One line with an ellipsis keeps a long label inside its equal-width slot.
        Text(
            text = text,
            modifier = Modifier.height(IntrinsicSize.Max),
            fontWeight = FontWeight.SemiBold,
            fontFamily = AppFontFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun SegmentMenu(
    tabs: List<Described>,
    selection: Described,
    onTabSelected: (Described) -> Unit
) {
    BoxWithConstraints(
        modifier = Modifier
            .height(38.dp)
            .background(SegmentMenuBackground, RoundedCornerShape(19.dp))
            .padding(4.dp)
    ) {
        // Integer division of the maximum width in pixels by the tab count, so tabs must not be
        // empty; with 300 px and 3 tabs each slot is 100 px.
        val tabWidth = constraints.maxWidth / tabs.size
        // Offset of the last selected tab, updated on every selection
        val offset = remember { mutableFloatStateOf(0f) }

        Row(
            modifier = Modifier.height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(space = 4.dp)
        ) {
            tabs.forEachIndexed { index, tab ->
                val selected = tab == selection
                FilterButton(
                    text = stringResource(tab.description),
                    action = {
                        onTabSelected(tab)
                        offset.floatValue = index.toFloat() * tabWidth
                    },
                    enabled = selected,
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}
