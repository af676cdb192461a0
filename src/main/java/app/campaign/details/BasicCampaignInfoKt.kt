/*
 * Renders a campaign header as a vertical stack: a title of up to two lines, a row with a status
 * label, subtitle and optional secondary text, an optional description, and a row of
 * caller-supplied content. The status label's text and both colors come from the status combined
 * with the campaign type. Which optional pieces appear depends only on whether subtitle, secondary
 * and description are null or empty.
 */
package app.campaign.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.StatusLabel
import app.theme.SecondaryTextColor
import campaign.CampaignStatus
import campaign.CampaignType
import campaigns.dashboard.getStringResource
import campaigns.dashboard.statusColor
import campaigns.dashboard.statusContentColor

@Composable
fun BasicCampaignInfo(
    name: String,
    type: CampaignType,
    status: CampaignStatus,
    subtitle: String?,
    secondary: String?,
    modifier: Modifier = Modifier,
    description: String? = null,
    content : @Composable RowScope.() -> Unit
) {
    // Children are spaced 4.dp apart, and the middle row adds its own 12.dp vertical padding on
    // top of that gap.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
            text = name,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            lineHeight = 22.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        Row(
            modifier = Modifier.padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            StatusLabel(
                status = status.getStringResource(type),
                color = status.statusContentColor(type),
                backgroundColor = status.statusColor(type)
            )
            // A null subtitle still renders an empty Text, so the row keeps its 8.dp gap between
            // the label and any following text.
            Text(
                text = subtitle ?: "",
                modifier = Modifier,
                color = SecondaryTextColor,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal
            )
            // The dot separator and the secondary text appear together and only for a non-null
            // value. An empty string still shows the dot.
            if (secondary != null) {
                Text(
                    text = "\u00b7",
                    color = SecondaryTextColor,
                    fontSize = 16.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = secondary,
                    modifier = Modifier,
                    color = SecondaryTextColor,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal
                )
            }
        }
        // Nothing is drawn for a null or empty description. Otherwise the text is capped at two
        // lines, with no ellipsis set.
        description?.let {
            if(it.isNotEmpty()){
                Text(
                    it,
                    modifier = Modifier.padding(top = 16.dp),
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    lineHeight = 20.sp,
                    maxLines = 2
                )
            }
        }
        // content runs in RowScope, so callers can use weight or align for their items within this
        // row.
        Row {
            content()
        }
    }
}
