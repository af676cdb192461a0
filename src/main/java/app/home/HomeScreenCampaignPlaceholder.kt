package app.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.resources.ColorTheme
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.fade
import com.google.accompanist.placeholder.placeholder

/**
 * Loading skeleton of one recent campaign: an 80dp thumbnail box, then a row of a bar and a
 * column of two shorter bars (48dp and 72dp), all drawn as fading placeholders.
 */
@Composable
fun HomeScreenCampaignPlaceholder(modifier: Modifier = Modifier) {
    val bar = Modifier.placeholder(
        visible = true,
        color = ColorTheme.placeholder,
        shape = MaterialTheme.shapes.small,
        highlight = PlaceholderHighlight.fade(ColorTheme.highlight),
    )
    Column(modifier.fillMaxWidth().padding(16.dp)) {
        Box(Modifier.fillMaxWidth().height(80.dp).then(bar))
        Row(Modifier.padding(top = 8.dp)) {
            Box(Modifier.weight(1f).height(16.dp).then(bar))
            Column(Modifier.padding(start = 8.dp)) {
                Box(Modifier.width(48.dp).height(12.dp).then(bar))
                Box(Modifier.padding(top = 4.dp).width(72.dp).height(12.dp).then(bar))
            }
        }
    }
}
