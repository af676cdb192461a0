/*
 * Renders a scrollable list of notification categories as tappable rows, each followed by a thin
 * divider. NotificationCategoryListPane builds one NotificationCategoryItem per entry and passes
 * it the shared enabled flag and whether that entry equals the selected category. A tap goes from
 * the row back to the pane, which forwards the category to onCategorySelected only while enabled
 * is true.
 */
package notifications.preferences

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import notifications.NotificationCategory
import ui.theme.RiseTheme

@Composable
private fun NotificationCategoryItem(
    category: NotificationCategory,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Selection changes only the row background, while the text and icon colors depend only on
    // enabled, so a selected row in a disabled pane shows the selected background with disabled
    // text.
    val backgroundColor = if (selected) {
        RiseTheme.colors.bg.neutral100
    } else {
        RiseTheme.colors.bg.white
    }

    val textColor = if (enabled) {
        RiseTheme.colors.text.primary
    } else {
        RiseTheme.colors.text.disabled
    }

    val iconColor = if (enabled) {
        RiseTheme.colors.icon.primary
    } else {
        RiseTheme.colors.icon.disabled
    }

    // Because clickable comes after background and before padding, the whole padded, colored row
    // is the touch target, and when enabled is false the row ignores taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .clickable(enabled = enabled, onClick = { onClick() })
            .padding(horizontal = RiseTheme.spacing.large, vertical = RiseTheme.spacing.medium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all the width left after the spacer and the 24 dp chevron,
        // which keeps the icon at the right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = category.title,
                style = RiseTheme.typography.body.copy(color = textColor)
            )
        }

        Spacer(modifier = Modifier.width(RiseTheme.spacing.small))

        Icon(
            painter = painterResource(id = com.melvevex.toolkit.R.drawable.chevron_right_right_aligned),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = iconColor
        )
    }
}

@Composable
fun NotificationCategoryListPane(
    categories: List<NotificationCategory>,
    enabled: Boolean,
    onCategorySelected: (NotificationCategory) -> Unit,
    modifier: Modifier = Modifier,
    selectedCategory: NotificationCategory? = null,
) {
    LazyColumn(
        modifier = modifier.fillMaxSize()
    ) {
        // Selection is decided by equality with selectedCategory, so a null selection highlights
        // no row, and equal entries would all be highlighted.
        items(categories) { category ->
            val isSelected = category == selectedCategory
            // The enabled check inside onClick repeats the row's clickable gating, so the callback
            // stays silent for a disabled pane even if the row's own gating changes.
            NotificationCategoryItem(
                category = category,
                selected = isSelected,
                enabled = enabled,
                onClick = {
                    if (enabled) {
                        onCategorySelected(category)
                    }
                }
            )

            // Every row, including the last one, gets a divider below it.
            Divider(
                color = RiseTheme.colors.divider,
                thickness = 0.5.dp
            )
        }
    }
}
