/*
 * Draws one tappable settings row that opens plans and features: an accent icon, a fixed label,
 * the plan status text on the right, and a chevron. The caller supplies the status string and the
 * click action. While isPlanStatusLoading is true, the status text is not shown and a shimmering
 * placeholder takes its place. The row's layout stays the same in both states, so the chevron
 * stays at the right edge.
 */
package account.plans

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvevex.toolkit.R
import design.modifiers.shimmer
import ui.theme.RiseTheme

@Composable
fun PlansAndFeaturesAccountSettingsSection(
    planStatus: String,
    modifier: Modifier = Modifier,
    isPlanStatusLoading: Boolean = false,
    onClick: () -> Unit,
) {
    // Because clickable comes before padding, the tap area covers the padded region too. The test
    // tag is read from a string resource, so tests find the row by that resource value.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = RiseTheme.spacing.large, vertical = RiseTheme.spacing.large)
            .testTag(stringResource(id = R.string.tag_plans_and_features_item)),
    ) {
        // The icon is decorative, so its null contentDescription keeps accessibility services from
        // announcing it.
        Icon(
            painter = painterResource(id = R.drawable.diamond),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = RiseTheme.colors.icon.accent
        )

        Spacer(modifier = Modifier.width(RiseTheme.spacing.medium))

        Text(
            text = stringResource(id = R.string.plans_and_features),
            modifier = Modifier.padding(end = RiseTheme.spacing.extraSmall),
            color = RiseTheme.colors.text.primary,
            style = RiseTheme.typography.body,
        )

        // In the loading state, planStatus is ignored entirely.
        if (isPlanStatusLoading) {
            // A weighted spacer takes up the free width. This pushes the unweighted placeholder
            // (at least 80.dp plus padding) and the chevron to the end of the row.
            Spacer(modifier = Modifier.weight(1f))
            // Empty text drawn as a loading placeholder
            Text(
                "",
                modifier = Modifier
                    .padding(horizontal = RiseTheme.spacing.medium)
                    .sizeIn(minWidth = 80.dp)
                    .shimmer(true),
                color = RiseTheme.colors.text.secondary,
                fontSize = 12.sp,
                textAlign = TextAlign.End,
                style = RiseTheme.typography.body,
            )
        } else {
            // Here the Box itself takes the leftover width. TopEnd alignment keeps a short status
            // next to the chevron. A long status wraps up to three lines and then ends with an
            // ellipsis, instead of pushing the chevron off the row.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = RiseTheme.spacing.medium),
                contentAlignment = Alignment.TopEnd,
            ) {
                Text(
                    text = planStatus,
                    modifier = Modifier,
                    color = RiseTheme.colors.text.secondary,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = RiseTheme.typography.body,
                )
            }
        }

        // The chevron uses the primary text colour rather than an icon colour, and it is shown in
        // both the loading and the loaded state.
        Icon(
            painter = painterResource(id = R.drawable.chevron_right_right_aligned),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = RiseTheme.colors.text.primary
        )
    }
}
