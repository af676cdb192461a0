/*
 * Draws one campaign row made of a clickable thumbnail, a title block and a centred info icon. The
 * title block shows the name, type, a coloured status and a relative send time. The send timestamp
 * is moved into the device's time zone and formatted by a RelativeDateFormatter taken from the
 * composition, following the device's 12- or 24-hour setting. The status text and both status
 * colours are each chosen from the campaign status together with the campaign type.
 */
package campaigns.dashboard

import android.text.format.DateFormat
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.campaign.CampaignDetails
import app.campaigns.picker.LocalRelativeDateFormatter
import common.R
import app.util2.RelativeDateFormatter
import java.time.LocalDateTime
import java.time.ZoneId
import ui.theme.iconTint
import app.compose.singleClickable

@Composable
fun UndefinedValreDex(
    campaign: CampaignDetails,
    icon: String?,
    modifier: Modifier = Modifier,
    onThumbnailClicked: () -> Unit
) {
    val is24HourFormat = DateFormat.is24HourFormat(LocalContext.current)

    Row(modifier = modifier) {
        // Only the thumbnail reacts to taps; singleClickable wraps the callback, and the trailing
        // content lambda is left empty.
        CampaignThumbnail(
            imageUrl = icon,
            defaultImagePainter = painterResource(R.drawable.thumbnail_placeholder),
            modifier = Modifier.singleClickable { onThumbnailClicked() }
        ) { }
        // adjustedTs is converted to an Instant and then to a local date-time in
        // ZoneId.systemDefault(), so the same campaign shows a different wall-clock time on
        // devices in different zones.
        val ts = LocalDateTime.ofInstant(
            campaign.adjustedTs.toInstant(),
            ZoneId.systemDefault()
        )

        val name = campaign.name
        val type = campaign.type.toString()
        val status = campaign.status.getStringResource(campaign.type)

        // The formatter comes from the LocalRelativeDateFormatter composition local rather than
        // from a parameter, so callers control it by providing that local.
        val dateTimeFormatter: RelativeDateFormatter =
            LocalRelativeDateFormatter.current

        CampaignTitleDetails(
            name = name,
            type = type,
            status = status,
            statusColor = campaign.status.statusContentColor(campaign.type),
            statusBackgroundColor = campaign.status.statusColor(campaign.type),
            sentDate = dateTimeFormatter.formatRelative(ts, use24Hour = is24HourFormat)
        ) { }
        // The icon column is kept between 24 and 120 dp tall, fills the available width and
        // centres the icon. Its null contentDescription marks the icon as decorative for
        // accessibility services.
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.heightIn(min = 24.dp, max = 120.dp).fillMaxWidth()
        ) {
            Icon(
                imageVector = Icons.Default.Info,
                contentDescription = null,
                tint = iconTint
            )
        }
    }
}
