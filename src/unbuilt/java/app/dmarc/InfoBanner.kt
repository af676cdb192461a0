package app.dmarc

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.banner.BannerType

/**
 * A full-width banner in the colours and icon of [type] showing [message]; a tap hands [url] to
 * [onOpenWebUrl].
 */
@Composable
fun InfoBanner(
    type: BannerType,
    message: String,
    url: String,
    onOpenWebUrl: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(type.backgroundColor)
            .clickable { onOpenWebUrl(url) }
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        type.icon()
        Text(text = message, color = type.contentColor, fontSize = 14.sp)
    }
}
