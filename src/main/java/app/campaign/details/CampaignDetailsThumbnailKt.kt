/*
 * Shows a clickable thumbnail area, 180.dp high with a shadow, as one of three things: a blank
 * placeholder, a remote image loaded through Coil, or a default painter. A spinner can be overlaid
 * on it. A local loading flag, driven by the AsyncImage callbacks, is combined with checked to
 * decide whether the spinner shows. Caller content is drawn last inside the outer Box, so it
 * layers above the thumbnail.
 */
package app.campaign.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.theme.ThumbnailBackground
import app.theme.colors.ProgressIndicatorColor
import coil.compose.AsyncImage

@Composable
fun CampaignDetailsThumbnail(
    imageUrl: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    defaultImagePainter: Painter,
    content: @Composable () -> Unit,
) {
    // Set to true when a remote load starts and back to false on success or error. No other branch
    // changes it.
    var loading by remember { mutableStateOf(false) }
    Box(modifier = modifier) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopStart)
                .shadow(4.dp)
        ) {
            // Equal min and max height fix the box at 180.dp. clipToBounds keeps a FillHeight
            // image that is wider than the box from drawing outside it.
            val thumbnailModifier = Modifier
                .sizeIn(minHeight = 180.dp, maxHeight = 180.dp)
                .background(ThumbnailBackground)
                .fillMaxWidth()
                .clickable { onClick() }
                .clipToBounds()
            // Order matters here. checked wins over any URL, and a null or blank URL falls through
            // to the default painter without starting a load. For example, checked=true with a
            // valid URL shows an empty Column plus the spinner.
            when {
                checked -> Column(modifier = thumbnailModifier) {}
                // The error painter means a failed load also ends up showing the default image.
                !imageUrl.isNullOrBlank() ->
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = null,
                        modifier = thumbnailModifier,
                        error = defaultImagePainter,
                        onLoading = { loading = true },
                        onSuccess = { loading = false },
                        onError = { loading = false },
                        contentScale = ContentScale.FillHeight
                    )

                else -> Image(defaultImagePainter, contentDescription = null, modifier = thumbnailModifier)
            }
            // The indicator is shown while the image loads and while the thumbnail is checked
            if (loading || checked) {
                // Drawn after the thumbnail in the same Box, so it sits centered on top of it.
                CircularProgressIndicator(
                    modifier = Modifier
                        .width(42.dp)
                        .height(42.dp)
                        .align(Alignment.Center),
                    color = ProgressIndicatorColor,
                    strokeWidth = 4.dp
                )
            }
        }
        // This comes after the inner Box, so it stacks above the thumbnail at the outer Box's
        // top-start unless the content aligns itself.
        content()
    }
}
