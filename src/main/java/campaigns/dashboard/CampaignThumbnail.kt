/*
 * Draws a fixed-size campaign preview: an 80 by 110 dp rounded, outlined image frame at the
 * top-left of an 88 by 120 dp box, with a 30 dp white circular badge over its bottom-right corner
 * that holds the caller's content. The frame shows an empty column while isLoading is set, the
 * default painter when imageUrl is null, and otherwise loads the URL through Coil, with the
 * default painter as the error image. A spinner is drawn over the frame while isLoading is set or
 * while Coil's callbacks report a load in progress.
 */
package campaigns.dashboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import ui.theme.ColorPalette
import app.social.editor.outline
import ui.theme.RiseTheme

@Composable
fun CampaignThumbnail(
    imageUrl: String?,
    defaultImagePainter: Painter,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    content: @Composable () -> Unit
) {
    // The outer box is 8 dp wider and 10 dp taller than the frame, so the BottomEnd badge spans 58
    // to 88 dp across and 90 to 120 dp down, overlapping the frame's corner by 22 by 20 dp.
    Box(
        modifier = modifier
            .size(width = 88.dp, height = 120.dp)
    ) {
        // Clipping comes before the border, so images are cut to the 8 dp corners and the outline
        // is drawn over their edges.
        Box(
            modifier = Modifier
                .size(width = 80.dp, height = 110.dp)
                .clip(RoundedCornerShape(8.dp))
                .border(1.dp, ColorPalette.outline(), RoundedCornerShape(8.dp))
                .align(Alignment.TopStart)
        ) {
            // Tracks whether the remote image is still loading
            var expanded by remember { mutableStateOf(false) }
            // isLoading wins over imageUrl: with isLoading set and a URL given, no image request
            // is made and only the spinner shows.
            if (isLoading) {
                Column(
                    modifier = Modifier
                        .matchParentSize()
                        .align(Alignment.Center)
                ) { }
            } else
            if (imageUrl == null) {
                Image(
                    defaultImagePainter,
                    null,
                    Modifier.matchParentSize().align(Alignment.Center),
                    contentScale = ContentScale.Fit
                )
            } else {
                // FillWidth scales the image to the 80 dp width, and the clip above crops any
                // height beyond 110 dp; onSuccess and onError both clear expanded so the spinner
                // stops either way.
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier.matchParentSize().align(Alignment.Center),
                    error = defaultImagePainter,
                    onLoading = { expanded = true },
                    onSuccess = { expanded = false },
                    onError = { expanded = false },
                    contentScale = ContentScale.FillWidth
                )
            }
            // Declared after the image inside the Box, so it is drawn on top of it.
            if (expanded || isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .align(alignment = Alignment.Center),
                    color = RiseTheme.colors.icon.main,
                    strokeWidth = 4.dp
                )
            }
        }
        // Declared last, so the badge is drawn over the frame where they overlap.
        Box(
            modifier = Modifier
                .size(30.dp)
                .background(Color.White, CircleShape)
                .border(1.dp, ColorPalette.outline(), CircleShape)
                .align(Alignment.BottomEnd)
        ) {
            content()
        }
    }
}
