/*
 * Lays out a campaign's text details in one column with 4 dp gaps: a name of up to three lines, a
 * row with the type name followed by channel icons, a row with the status label and the id, and
 * then the caller's content at the bottom. The name, type and status texts carry test tags
 * resolved from string resources through ResourceIds. Creation and modification times are passed
 * through to statusLabel unchanged. A null id is rendered as a dash covered by a fading
 * placeholder, so the row keeps its size before an id is known.
 */
package campaigns.dashboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.fade
import com.google.accompanist.placeholder.placeholder
import app.campaign.CampaignChannel
import app.campaigns.picker.ResourceIds
import status.statusLabel
import app.contentunavailable.ColorTokens

@Composable
fun CampaignTitleDetails(
    name: String,
    typeName: String,
    statusName: String,
    createdAt: Long,
    modifiedAt: Long,
    id: String?,
    modifier: Modifier = Modifier,
    channels: List<CampaignChannel> = emptyList(),
    content: @Composable () -> Unit
) {
    Column(
        modifier = modifier.padding(start = 8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Names longer than three 22 sp lines are cut with an ellipsis, so this text is at most 66
        // sp tall.
        Text(
            text = name,
            modifier = Modifier.testTag(stringResource(ResourceIds.campaignNameTestTag)),
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 22.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
        // The 28 dp minimum height keeps this row the same height whether or not any 24 dp icon is
        // shown.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .sizeIn(minHeight = 28.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = typeName,
                modifier = Modifier.testTag(stringResource(ResourceIds.campaignTypeTestTag)),
                color = ColorTokens.secondaryText(),
                fontSize = 12.sp,
                fontStyle = FontStyle.Normal
            )
            // The 4 dp gap appears only between the type name and the first icon; the icons
            // themselves sit edge to edge with no spacing.
            Spacer(Modifier.width(4.dp))
            // Only channels that provide an icon are shown
            channels.filter { it.iconRes != null }.forEach { channel ->
                Image(
                    painter = painterResource(channel.iconRes!!),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
            }
        }
        // The 12 dp vertical padding adds to the column's 4 dp spacing, setting this row further
        // apart from the rows around it than the others are.
        Row(
            modifier = Modifier.padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The status text gets its test tag through the modifier argument, since statusLabel
            // draws it itself.
            statusLabel(
                statusName,
                createdAt,
                modifiedAt,
                Modifier.testTag(stringResource(ResourceIds.campaignStatusTestTag))
            )
            // A missing id is shown as a dash under a placeholder highlight
            Text(
                text = id ?: "\u2014",
                modifier = Modifier.placeholder(
                    visible = id == null,
                    color = ColorTokens.placeholderColor(),
                    shape = MaterialTheme.shapes.large,
                    highlight = PlaceholderHighlight.fade(ColorTokens.outline())
                ),
                color = ColorTokens.secondaryText(),
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal
            )
        }
        // Caller content is the last child of the column, so it follows the status row after the 4
        // dp column gap.
        content()
    }

}
