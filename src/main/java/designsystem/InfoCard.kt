/*
 * Draws a flat information card in Compose: a rounded, 1dp-bordered Card with no elevation. It
 * holds a row made of the icon slot and a column of title, description and the caller's content.
 * The card always fills the parent's width, because fillMaxWidth is appended to the given
 * modifier.
 */
package designsystem

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette

/**
 * A bordered card: the icon beside a bold title, the description under it, then the card's own
 * content (its actions).
 */
@Composable
fun InfoCard(
    title: String,
    description: String,
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit = {},
    content: @Composable () -> Unit = {},
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        border = BorderStroke(1.dp, ColorPalette.getColor05()),
        elevation = 0.dp,
    ) {
        // The 16dp spacing sits between the icon and the text column. An icon lambda that emits
        // nothing adds no gap, so with the default the text starts right at the padding.
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            icon()
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(text = title, fontSize = 16.sp, fontWeight = FontWeight.Bold, color = ColorPalette.getColor11())
                Text(text = description, fontSize = 14.sp, color = ColorPalette.getColor10())
                content()
            }
        }
    }
}
