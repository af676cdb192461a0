/*
 * Draws one SMS campaign row: a clickable thumbnail next to a title block with the campaign name,
 * a coloured status badge and a relative date. Once the campaign is done, it also shows sent,
 * delivered and clicked statistics. Which date is shown depends on the status, and it is formatted
 * in the device's time zone and 12- or 24-hour setting. A null activity leaves empty the dates and
 * counts that come from it.
 */
package valredex

import android.text.format.DateFormat
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.campaign.CampaignDetails
import app.campaigns.picker.LocalRelativeDateFormatter
import app.compose.singleClickable
import app.di.providers.ResourceIds
import app.di.providers.SmsActivityDetails
import app.di.providers.SmsActivityStatus
import campaigns.dashboard.CampaignStatistic
import campaigns.dashboard.CampaignThumbnail
import campaigns.dashboard.CampaignTitleDetails
import campaigns.dashboard.getStringResource
import campaigns.dashboard.statusColor
import campaigns.dashboard.statusContentColor
import ui.layout.Button2
import java.time.LocalDateTime
import java.time.ZoneId

@Composable
fun DorsaTecItem(
    campaign: CampaignDetails,
    thumbnailTitle: String?,
    activity: SmsActivityDetails?,
    modifier: Modifier = Modifier,
    onThumbnailClicked: () -> Unit
) {
    // Read from the device settings on each composition and passed on to the relative date
    // formatter.
    val is24 = DateFormat.is24HourFormat(LocalContext.current)
    Row(modifier) {
        CampaignThumbnail(
            imageUrl = thumbnailTitle,
            defaultImagePainter = painterResource(ResourceIds.iconPlaceholder),
            modifier = Modifier.singleClickable(onClick = { onThumbnailClicked() })
        ) {
        }
        // Done campaigns show the last send, scheduled ones the planned date, and any other status
        // the campaign's adjusted timestamp. Done is checked first, so a status that counts as
        // both done and scheduled shows the last send.
        val statusDate = if (campaign.status.isDone()) {
            activity?.lastSentDate
        } else if (!campaign.status.isScheduled()) {
            campaign.adjustedTs
        } else {
            activity?.scheduledDate
        }
        val statusTime = statusDate?.let {
            LocalDateTime.ofInstant(it.toInstant(), ZoneId.systemDefault())
        }
        CampaignTitleDetails(
            name = campaign.name,
            type = "SMS",
            status = campaign.status.getStringResource(campaign.type),
            statusColor = campaign.status.statusContentColor(campaign.type),
            statusBackgroundColor = campaign.status.statusColor(campaign.type),
            sentDate = statusTime?.let { LocalRelativeDateFormatter.current.formatRelative(statusTime, use24Hour = is24) },
            content = {
                renderThumbnailSection(
                    campaign = campaign,
                    activity = activity
                )
            }
        )
    }
}

@Composable
private fun renderThumbnailSection(
    campaign: CampaignDetails,
    activity: SmsActivityDetails?
) {
    // Statistics appear only for done campaigns; for any other status the content slot stays
    // empty.
    if (campaign.status.isDone()) {
        Button2(
            paddingStart = 8.dp,
            paddingEnd = 8.dp
        ) {
            renderStatsRow(activity = activity)
        }
    }
}

@Composable
private fun renderStatsRow(activity: SmsActivityDetails?) {
    // Sent has no percentage, while delivered and clicked show deliverCount and clickCount as
    // percents next to their counts.
    CampaignStatistic(
        title = stringResource(SmsActivityStatus.SENT),
        count = activity?.smsSends,
        percent = null
    )
    CampaignStatistic(
        title = stringResource(SmsActivityStatus.DELIVERED),
        count = activity?.smsDelivers,
        percent = activity?.deliverCount
    )
    CampaignStatistic(
        title = stringResource(SmsActivityStatus.CLICKED),
        count = activity?.smsClicks,
        percent = activity?.clickCount
    )
}
