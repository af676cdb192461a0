/*
 * Shows a centred status message in a Glance widget: a 20dp icon, a 4dp gap and a one-line label,
 * both built from resource ids, filling the area the caller's modifier allows.
 */
package appwidget.tiles

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.height
import androidx.glance.layout.size
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import appwidget.common.WidgetColors

@Composable
fun StatusTile(
    iconResource: Int,
    labelResource: Int,
    modifier: GlanceModifier
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.Horizontal.CenterHorizontally
    ) {
        // With contentDescription set to null, the icon is treated as decorative and the label
        // text carries the meaning.
        Image(
            provider = ImageProvider(iconResource),
            contentDescription = null,
            modifier = GlanceModifier.size(20.dp),
            contentScale = ContentScale.Fit
        )
        Spacer(GlanceModifier.height(4.dp))
        // The label id is resolved to a string through the Context supplied by the Glance
        // composition, and maxLines 1 keeps a long label from wrapping.
        val label = LocalContext.current.getString(labelResource)
        Text(
            text = label,
            style = TextStyle(
                color = ColorProvider(WidgetColors.textColor),
                fontSize = 20.sp,
                fontWeight = FontWeight.Normal
            ),
            maxLines = 1
        )
    }
}
