package campaigns.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.StatusLabel

/**
 * A dashboard item's title block: the campaign's name, its type, its status label in the status colours and
 * the relative date of that status, with the item's own content below.
 */
@Composable
fun CampaignTitleDetails(
    name: String,
    type: String,
    status: String,
    statusColor: Color,
    statusBackgroundColor: Color,
    sentDate: String?,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Column(modifier = modifier.padding(start = 8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(name, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis, maxLines = 3)
        Text(type, fontSize = 12.sp)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            StatusLabel(status, statusColor, statusBackgroundColor)
            sentDate?.let { Text(it, fontSize = 14.sp) }
        }
        content()
    }
}
