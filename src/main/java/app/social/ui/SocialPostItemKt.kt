/*
 * Renders one campaign's social post as a row: a clickable thumbnail, then a title and status
 * block with a relative send date, network icons and, for finished campaigns, three statistics.
 * postDetails may be null; then the thumbnail shows its loading state, no network icons appear and
 * every statistic gets a null count.
 */
package app.social.ui

import android.text.format.DateFormat
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.campaign.CampaignDetails
import app.compose.singleClickable
import app.campaigns.picker.LocalRelativeDateFormatter
import app.openin.resolveNetworks
import campaigns.dashboard.CampaignStatistic
import campaigns.dashboard.CampaignThumbnail
import campaigns.dashboard.CampaignTitleDetails
import campaigns.dashboard.getStringResource
import campaigns.dashboard.statusColor
import campaigns.dashboard.statusContentColor
import campaign.content.SocialPostDetails
import java.time.LocalDateTime
import java.time.ZoneId

// Composable function to render a social post item with its thumbnail, details and statistics
@Composable
fun SocialPostItem(
    campaign: CampaignDetails,
    thumbnailURL: String?,
    postDetails: SocialPostDetails?,
    modifier: Modifier = Modifier,
    onThumbnailClicked: () -> Unit,
) {
    // The caller's modifier applies to the whole Row, not to the thumbnail, which builds its own
    // clickable modifier.
    Row(
        modifier = modifier
    ) {
        // An explicit thumbnailURL wins; the post's fallback is used only when it is null, and if
        // both are null the placeholder painter is what CampaignThumbnail has to show.
        val thumbnailUrl = thumbnailURL ?: postDetails?.fallbackThumbnailUrl

        // isLoading depends only on postDetails, so it is true even when a thumbnailURL was
        // given.
        CampaignThumbnail(
            imageUrl = thumbnailUrl,
            defaultImagePainter = painterResource(NetworkResIds.thumbnailPlaceholder),
            modifier = Modifier.singleClickable {
                // Wrapped in singleClickable, so the callback is tied to taps on the thumbnail
                // only.
                onThumbnailClicked()
            },
            isLoading = postDetails == null,
        ) { }

        // Published posts use the post's scheduled time (or the campaign's modified date), others the adjusted timestamp
        val dateToDisplay = if (campaign.status.isDone()) {
            // With no postDetails a published post falls back to campaign.modifiedOn when it is
            // set.
            postDetails?.scheduledTime ?: campaign.modifiedOn
        } else {
            // For campaigns not yet done the date ignores postDetails entirely.
            campaign.adjustedTs
        }
        // Converts the instant to a local date-time in the device's default zone; a null date
        // leaves postDate null, which makes sentDate null below.
        val postDate = dateToDisplay?.let { LocalDateTime.ofInstant(it.toInstant(), ZoneId.systemDefault()) }
        val context = LocalContext.current
        // Reads the device's 12/24-hour setting at composition so the relative date matches the
        // system clock style.
        val is24HourFormat = DateFormat.is24HourFormat(context)

        // renders the event title and status
        val iconNetworks = postDetails?.resolveNetworks() ?: emptyList()
        // Status text and both colors are derived from the status together with campaign.type; in
        // the icon row a network without drawableId falls back to the default network icon, with
        // labelId as its content description.
        CampaignTitleDetails(
            name = campaign.name,
            type = stringResource(ResourceIdTable.typeAndSourceLabel),
            status = campaign.status.getStringResource(campaign.type),
            statusColor = campaign.status.statusContentColor(campaign.type),
            statusBackgroundColor = campaign.status.statusColor(campaign.type),
            sentDate = postDate?.let { date ->
                LocalRelativeDateFormatter.current.formatRelative(
                    date,
                    use24Hour = is24HourFormat
                )
            },
            content = {
                Row { iconNetworks.forEach { Icon(painterResource(it.drawableId ?: NetworkResIds.defaultNetwork), stringResource(it.labelId)) } }
                if (campaign.status.isDone()) {
                    // Statistics appear only for done campaigns, padded 8dp on each side.
                    Row(Modifier.padding(start = 8.dp, end = 8.dp)) {
                        // The count stays null when postDetails or its impressions field is null;
                        // percent is always null here.
                        CampaignStatistic(
                            title = stringResource(ResourceIdTable.impressionsLabel),
                            count = postDetails?.impressions?.toLong(),
                            percent = null,
                        )
                        // Reach follows the same null rule as impressions.
                        CampaignStatistic(
                            title = stringResource(ResourceIdTable.reachLabel),
                            count = postDetails?.reach?.toLong(),
                            percent = null,
                        )
                        // Engagements follow the same null rule; toLong only widens the value for
                        // CampaignStatistic.
                        CampaignStatistic(
                            title = stringResource(ResourceIdTable.engagementsLabel),
                            count = postDetails?.engagements?.toLong(),
                            percent = null,
                        )
                    }
                }
            }
        )
    }
}
