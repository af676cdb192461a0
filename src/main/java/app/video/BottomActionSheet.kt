/*
 * Builds a scrollable bottom-sheet column with a full-width header icon at the top, followed by
 * whatever menu items the caller emits, such as ActionSheetMenuItem buttons. Each menu item is a
 * rounded text button whose row holds an icon and a label, both drawn in black.
 */
package app.video

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import resources2.AppIds
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.filled.Remove
import androidx.compose.ui.draw.clip

@Composable
fun ActionSheetMenuItem(
    icon: ImageVector,
    title: String,
    description: String,
    onMenuItemClicked: () -> Unit
) {
    // The clip gives the button's drawing and ripple 4dp rounded corners.
    TextButton(
        onClick = onMenuItemClicked,
        modifier = Modifier.clip(RoundedCornerShape(4.dp))
    ) {
        // Runs inside the TextButton's RowScope content, so the icon and the title sit side by
        // side.
        menuItemContent(icon = icon, contentDescription = description, text = title)
    }
}

/**
 * The RowScope receiver limits this helper to row content such as the button body. The description
 * is only the icon's accessibility label and is never shown as text.
 */
@Composable
private fun RowScope.menuItemContent(
    icon: ImageVector,
    contentDescription: String,
    text: String
) {
    // The 20dp end padding is the only gap between the icon and the label.
    Icon(
        icon,
        contentDescription = contentDescription,
        modifier = Modifier.padding(end = 20.dp),
        tint = Color.Black
    )
    Text(
        text = text,
        color = Color.Black,
        fontSize = 14.sp
    )
}

/**
 * Items arrive as ColumnScope content, so they stack vertically below the header and can use
 * column-only modifiers such as align.
 */
@Composable
fun BottomActionSheet(
    modifier: Modifier = Modifier,
    menuItems: @Composable ColumnScope.() -> Unit
) {
    // Padding comes after verticalScroll, so it sits inside the scrolled content. No top padding
    // is set, which leaves the header icon at the top edge.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
    ) {
        // Sheet header icon shown above the menu items
        Icon(
            Icons.Filled.Remove,
            contentDescription = stringResource(AppIds.sheetIconDescription),
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
        )
        // Items are emitted after the header, so they always render beneath it.
        menuItems()
    }
}
