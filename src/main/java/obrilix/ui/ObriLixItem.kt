/*
 * Renders one email campaign row: a clickable thumbnail carrying a status badge, followed by a
 * title block whose date and body depend on the campaign's status. ObriLixItem derives two dates
 * from the optional activity details. One is a resend line worded as past or future relative to
 * now. The other is an effective date chosen by status. Both are formatted with the device's
 * 12/24-hour setting and the system time zone. CampaignContent then adds statistics only for done
 * campaigns and the resend text only when it is non-empty.
 */
package obrilix.ui

import app.campaign.CampaignDetails
import android.text.format.DateFormat
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import campaign.content.EmailActivityDetails
import com.google.accompanist.flowlayout.FlowRow
import app.compose.singleClickable
import app.campaigns.picker.LocalRelativeDateFormatter
import campaigns.dashboard.CampaignStatistic
import campaigns.dashboard.CampaignThumbnail
import campaigns.dashboard.CampaignTitleDetails
import campaigns.dashboard.getStringResource
import campaigns.dashboard.statusColor
import campaigns.dashboard.statusContentColor
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

@Composable
internal fun ObriLixItem(
    campaign: CampaignDetails,
    thumbnailLabel: String?,
    details: EmailActivityDetails?,
    modifier: Modifier = Modifier,
    title: String? = null,
    onThumbnailClicked: () -> Unit
) {
    // Read once and passed to both formatters, so the resend line and the title date follow the
    // same clock setting.
    val is24HourFormat = DateFormat.is24HourFormat(LocalContext.current)
    // When details or resendDate is null, previewText stays null and CampaignContent shows no
    // resend line.
    val resendDate: Date? = details?.resendDate
    val previewText: String? =
        resendDate?.let { date ->
            val localDateTime = LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault())
            // The check is strict, so a resend time equal to the current moment gets the future
            // label.
            if (localDateTime.isBefore(LocalDateTime.now())) {
                stringResource(
                    ObriLixItemStrings.resendDatePastLabel,
                    LocalRelativeDateFormatter.current.formatDateTime(localDateTime, use24Hour = is24HourFormat)
                )
            } else {
                stringResource(
                    ObriLixItemStrings.resendDateFutureLabel,
                    LocalRelativeDateFormatter.current.formatDateTime(localDateTime, use24Hour = is24HourFormat)
                )
            }
        }
    Row(
        modifier = modifier
    ) {
        // The thumbnail is fixed at 88 by 120 dp, and the status badge is drawn inside its content
        // slot.
        CampaignThumbnail(
            imageUrl = thumbnailLabel,
            defaultImagePainter = painterResource(ObriLixItemIcons.emailThumbnail),
            modifier =
            Modifier
                .singleClickable(onClick = onThumbnailClicked)
                .size(88.dp, 120.dp),
            content = { CampaignStatusIcon(details) }
        )
        // Sent campaigns show the last send date, scheduled ones their schedule date
        val effectiveDate: Date? =
            when {
                campaign.status.isDone() -> details?.lastSentDate
                // A scheduled campaign with no details or no scheduled date falls back to
                // adjustedTs. A done campaign with no details gets no fallback, so it shows no
                // date.
                campaign.status.isScheduled() -> details?.scheduledDate ?: campaign.adjustedTs
                else -> campaign.adjustedTs
            }
        val effectiveDateTime: LocalDateTime? =
            effectiveDate?.let {
                LocalDateTime.ofInstant(it.toInstant(), ZoneId.systemDefault())
            }

        val effectiveTitle = title ?: campaign.name
        // The type label is always "Email". The status text and both colours are looked up from
        // the status together with the campaign type.
        CampaignTitleDetails(
            name = effectiveTitle,
            type = "Email",
            status = campaign.status.getStringResource(campaign.type),
            statusColor = campaign.status.statusContentColor(campaign.type),
            statusBackgroundColor = campaign.status.statusColor(campaign.type),
            sentDate =
            effectiveDateTime?.let {
                LocalRelativeDateFormatter.current.formatRelative(
                    it,
                    use24Hour = is24HourFormat
                )
            },
            content = {
                CampaignContent(
                    campaign = campaign,
                    previewText = previewText,
                    details = details
                )
            }
        )
    }
}

@Composable
private fun CampaignStatusIcon(details: EmailActivityDetails?) {
    if (details != null) {
        // The sending icon is used when isCpeOrV7 returns true, and the draft icon otherwise.
        val painterIconId = if (details.isCpeOrV7()) ObriLixItemIcons.sendingIcon else ObriLixItemIcons.draftIcon
        Image(
            painter = painterResource(painterIconId),
            contentDescription = null,
            modifier = Modifier
                .size(38.dp)
                .background(Color.White, CircleShape)
                .border(1.dp, statusIconBorderColor, CircleShape)
        )
    }
}

@Composable
private fun CampaignContent(
    campaign: CampaignDetails,
    previewText: String?,
    details: EmailActivityDetails?
) {
    // Metrics appear only for done campaigns, while the preview text below can appear with any
    // status.
    if (campaign.status.isDone()) {
        FlowRow(
            modifier = Modifier.padding(top = 8.dp),
            mainAxisSpacing = 16.dp,
            crossAxisSpacing = 16.dp,
            content = {
                CampaignMetrics(details)
            }
        )
    }
    // The resend line is capped at two lines.
    if (!previewText.isNullOrEmpty()) {
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = previewText,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            lineHeight = 20.sp,
            maxLines = 2
        )
    }
}

@Composable
private fun CampaignMetrics(details: EmailActivityDetails?) {
    // Sends shows a count with no percentage. Opens and clicks pair each count with openCount and
    // clicks as the percent. Null details leave every count and percent null.
    CampaignStatistic(
        title = stringResource(ObriLixItemStrings.sendsLabel),
        count = details?.emSends,
        percent = null
    )
    CampaignStatistic(
        title = stringResource(ObriLixItemStrings.opensLabel),
        count = details?.emOpens,
        percent = details?.openCount
    )
    CampaignStatistic(
        title = stringResource(ObriLixItemStrings.clicksLabel),
        count = details?.emClicks,
        percent = details?.clicks
    )
}
