/*
 * Draws one dashboard statistic: a small title line above a row holding a bold count and an
 * optional percentage. While `count` is null the row shows "0" under a shimmering placeholder with
 * a fade highlight. Once a value arrives, the placeholder hides and the count appears in
 * `formatCompact` form. The caller's `modifier` applies only to the outer column, so spacing and
 * size around the block are set by the caller.
 */
package campaigns.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contentunavailable.ColorTokens
import androidx.compose.ui.graphics.Color
import app.util2.formatCompact
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.fade
import com.google.accompanist.placeholder.placeholder
import ui.theme.ColorPalette

/**
 * Built once when the file loads, from a token read as a packed `ULong` color value, and shared by
 * all three texts here.
 */
private val textPrimary = Color(ColorTokens.textPrimary().toULong())

@Composable
fun CampaignStatistic(title: String, count: Long?, percent: Long?, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            color = textPrimary,
            fontSize = 12.sp,
            fontStyle = FontStyle.Normal,
        )

        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // A null count still renders the literal "0", so the placeholder has a one-character
            // text box to cover instead of collapsing to an empty width.
            Text(
                text = count?.formatCompact() ?: "0",
                // Shows a placeholder while the count is not available
                modifier = Modifier
                    .placeholder(
                        visible = count == null,
                        color = ColorPalette.shimmerLow(),
                        shape = MaterialTheme.shapes.small,
                        highlight = PlaceholderHighlight.fade(ColorPalette.shimmerHigh())
                    ),
                color = textPrimary,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold
            )

            // Null, zero and negative percentages render nothing; for example 12 renders "(12%)"
            // with a 2dp gap after the count.
            percent?.takeIf { it > 0 }?.let {
                Text(text = "(${it}%)", modifier = Modifier.padding(start = 2.dp), color = textPrimary, fontSize = 14.sp, fontStyle = FontStyle.Normal, fontWeight = FontWeight.Bold)
            }
        }
    }
}
