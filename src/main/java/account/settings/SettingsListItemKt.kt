package account.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.melvevex.toolkit.R
import app.design.AppTheme

/**
 * A tappable list item for the settings screen.
 *
 * Renders a leading icon, a title, and an optional trailing icon (defaults to a
 * right-aligned chevron).
 */
@Composable
fun SettingsListItem(
    /** Leading icon painter. */
    icon: Painter,
    /** Title text displayed next to the leading icon. */
    title: String,
    modifier: Modifier = Modifier,
    /** Optional trailing icon painter. Defaults to a right-aligned chevron. */
    trailingIcon: Painter? = null,
    trailingContentDescription: String? = null,
    contentDescription: String? = null,
    onClick: () -> Unit,
    testTag: String? = null
) {
    // clickable comes before padding, so the padded area is tappable too. The test tag is added
    // only when one is given; otherwise the chain stays unchanged.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = AppTheme.spacing.itemPadding, vertical = AppTheme.spacing.itemPadding)
                .let { m ->
                    // Apply test tag if provided
                    testTag?.let { tag ->
                        m.semantics { this.testTag = tag }
                    } ?: m
                },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // With the default null contentDescription, accessibility services skip this icon and read
        // only the title.
        Icon(
            painter = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(24.dp),
            tint = AppTheme.colors.icon.primary
        )
        Spacer(modifier = Modifier.width(AppTheme.spacing.iconTextGap))
        // weight(1f) takes all the remaining width, so the trailing icon always sits at the end
        // and long titles shrink instead of pushing it out.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = AppTheme.typography.body.copy(color = AppTheme.colors.text.primary)
        )
        // Use custom trailing icon if provided, otherwise show default chevron
        if (trailingIcon != null) {
            // A null trailingContentDescription leaves this icon unannounced by accessibility
            // services.
            Icon(
                painter = trailingIcon,
                contentDescription = trailingContentDescription,
                modifier = Modifier.size(24.dp),
                tint = AppTheme.colors.icon.primary
            )
        } else {
            // The default chevron never has a content description, and it uses the text colour,
            // unlike the other icons.
            Icon(
                painter = androidx.compose.ui.res.painterResource(R.drawable.chevron_right_right_aligned),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = AppTheme.colors.text.primary
            )
        }
    }
}
