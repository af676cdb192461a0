/*
 * Shows an informational banner with an accent icon, a bold title, a smaller secondary description
 * and a call-to-action below the text. The caller supplies ctaButton as a composable slot, so the
 * banner fixes only the layout and styling, and the button's content and behavior stay with the
 * caller.
 */
package notifications.preferences

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ui.theme.RiseTheme
import theme.bold

@Composable
fun NotificationPermissionBanner(
    title: String,
    description: String,
    modifier: Modifier = Modifier,
    ctaButton: @Composable () -> Unit
) {
    // The border uses the same 8 dp rounded shape as the Surface, so the outline follows the
    // rounded background instead of drawing square corners.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .border(1.dp, RiseTheme.colors.divider, RoundedCornerShape(8.dp)),
        shape = RoundedCornerShape(8.dp),
        color = RiseTheme.colors.bg.neutral50
    ) {
        Column(
            modifier = Modifier.padding(RiseTheme.spacing.large)
        ) {
            // The icon sits beside the text column rather than above it, so the title, description
            // and button share one left edge, indented by the icon width plus a small spacer.
            Row {
                Icon(
                    painter = painterResource(id = com.melvevex.toolkit.R.drawable.info_circle),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = RiseTheme.colors.icon.accent
                )

                Spacer(modifier = Modifier.width(RiseTheme.spacing.small))

                Column {
                    Text(
                        text = title,
                        style = RiseTheme.typography.body.bold().copy(color = RiseTheme.colors.text.primary)
                    )

                    Spacer(modifier = Modifier.height(RiseTheme.spacing.extraSmall))

                    Text(
                        text = description,
                        style = RiseTheme.typography.bodySmall.copy(color = RiseTheme.colors.text.secondary)
                    )

                    // This large gap separates the description from ctaButton, which is placed
                    // inside the text column and so keeps the same indent.
                    Spacer(modifier = Modifier.height(RiseTheme.spacing.large))

                    ctaButton()
                }
            }
        }
    }
}
