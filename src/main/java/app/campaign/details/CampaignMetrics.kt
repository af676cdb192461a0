/*
 * Renders a vertical list of campaign snapshot rows, each separated by a full-width divider.
 * CampaignMetrics turns each snapshot into a value string, a localized label and click callbacks.
 * It then hands them to the private CampaignMetricsItem, which lays out the label, an optional
 * info icon and the right-aligned value. Row taps report the snapshot through onMetricClicked, and
 * info icon taps report an EngagementMetric through onIconClicked.
 */
package app.campaign.details

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.campaign.CampaignSnapshot
import app.campaign.EngagementMetric
import app.campaign.ReportMetric
import app.design.formatDecimal
import app.design.formatLong
import app.util2.formatCompact as formatCompactNumber
import app.ui3.IconResources
import ui.theme.RiseTheme

@Composable
fun CampaignMetrics(metrics: List<CampaignSnapshot>, modifier: Modifier = Modifier, onMetricClicked: ItemClickCallback<CampaignSnapshot>, onIconClicked: IconClickCallback = {}, showCompact: Boolean = false) {
    Column(modifier = modifier) {
        // Each snapshot yields exactly one row plus one divider, including after the last row, so
        // an empty list draws nothing.
        metrics.forEach {
            val primary = StringBuilder()

            // A locked snapshot shows only its formatted rate with a percent sign; the count is
            // left out entirely.
            if (it.isLocked()) {
                primary.append("${formatDecimal(it.rate)}%")
            } else {
                // Unlocked snapshots lead with the count, formatted in compact form only when
                // showCompact is set.
                if (showCompact) {
                    primary.append(it.count.formatCompactNumber())
                } else {
                    primary.append(formatLong(it.count))
                }
                // The rate is appended as " (rate%)" only when it is strictly positive, so a zero
                // or negative rate leaves the count alone.
                if (it.rate > 0) { primary.append(" (${formatDecimal(it.rate)}%)") }
            }

            // Only the open metrics offer an info icon
            val iconClickHandler = when (it.id) {
                ReportMetric.ALL_OPENS -> EngagementMetric.AllOpens
                ReportMetric.PROXY_OPENS -> EngagementMetric.ProxyOpens
                ReportMetric.CONFIRMED_OPENS -> EngagementMetric.ConfirmedOpens
                else -> null
            }?.let {type -> { onIconClicked.invoke(type)} }

            // The same isEnabled result gates the row's clickability and picks the value colour,
            // and onClick captures this row's snapshot.
            CampaignMetricsItem(
                value = primary.toString(),
                label = stringResource(it.labelId),
                enabled = it.isEnabled(),
                onIconClick = iconClickHandler,
                onClick = {onMetricClicked.invoke(it)}
            )
            Divider(modifier = Modifier.fillMaxWidth())
        }
    }
}

/**
 * The caller's modifier is chained after the built-in clickable, padding and minimum height. The
 * row always keeps those defaults, and extra modifiers are applied on top of them.
 */
@Composable
private fun CampaignMetricsItem(
    value: String,
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onIconClick:(() -> Unit)? = null,
    onClick: () -> Unit
) {
    Row(modifier = Modifier
        .clickable(enabled = enabled, onClick = onClick)
        .padding(horizontal = 16.dp, vertical = 8.dp)
        .defaultMinSize(minHeight = 42.dp)
        .then(modifier),
        verticalAlignment = Alignment.CenterVertically) {

        Text(
            text = label,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            maxLines = 1
        )

        // The icon carries its own click handler, separate from the row's, and has no content
        // description.
        onIconClick?.let {
            Icon(
                painter = painterResource(IconResources.Info),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .clickable(onClick = {onIconClick()}),
                tint = RiseTheme.colors.text.secondary
            )
        }

        // The weighted spacer takes all leftover width, pushing the value column to the row's end
        // edge.
        Spacer(modifier = Modifier.weight(1f))

        Column(horizontalAlignment = Alignment.End) {
            Text(
                text = value,
                color = when(enabled) {
                    true -> MaterialTheme.colors.primary
                    false -> Color.Gray
                },
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                maxLines = 1
            )
        }
    }
}

typealias IconClickCallback = (type: EngagementMetric) -> Unit
