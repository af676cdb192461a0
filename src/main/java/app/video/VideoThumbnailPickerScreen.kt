/*
 * Shows a full-screen picker: a top bar over a grid of video thumbnails, reporting which one the
 * user taps. VideoThumbnailPickerScreen builds the bar, whose close button calls onCancel, and
 * passes the list, callback and padding to ThumbnailList. ThumbnailList lays the items out in an
 * adaptive grid and works out a caption for each. Thumbnail draws one image card with its caption
 * and passes its link back through the callback on click. No state is held, and every item comes
 * from the thumbnails list on each composition.
 */
package app.video

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.StatusBarColor
import app.video2.VideoThumbnail
import coil3.compose.AsyncImage
import resources2.R

/**
 * padding is not used as spacing here; it becomes the minimum column width in ThumbnailList. With
 * the 178.dp default and 8dp grid padding, a 400dp-wide screen has 384dp to fill and fits two
 * columns.
 */
@Composable
public fun VideoThumbnailPickerScreen(
    modifier: Modifier = Modifier,
    title: String,
    thumbnails: List<VideoThumbnail>,
    onThumbnailSelected: (url: String) -> Unit,
    onCancel: () -> Unit,
    padding: Dp = 178.dp,
) {
    Column(modifier) {
        StatusBarColor()
        TopAppBar(
            title = { Text(title) },
            navigationIcon = {
                IconButton(onClick = onCancel) {
                    Icon(Icons.Default.Close, contentDescription = null)
                }
            },
        )
        // The grid gets all the space left under the top bar and scrolls within it.
        Box(Modifier.fillMaxWidth().fillMaxHeight()) {
            ThumbnailList(Modifier.fillMaxWidth().fillMaxHeight(), thumbnails, onThumbnailSelected, padding)
        }
    }
}

@Composable
private fun ThumbnailList(
    modifier: Modifier = Modifier,
    thumbnails: List<VideoThumbnail>,
    onThumbnailSelected: (url: String) -> Unit,
    padding: Dp = 178.dp,
) {
    // Adaptive makes as many columns as fit at no less than padding width each, sharing any
    // leftover width among them.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(padding),
        modifier = modifier,
        contentPadding = PaddingValues(8.dp),
    ) {
        // For example, width 1920 and height 1080 fill the dimensions string in that order. If
        // either is null, index 2 gives "3", so numbering starts at 1.
        itemsIndexed(thumbnails) { index, item ->
            // Shows the pixel size when known, otherwise the position in the list.
            val label = if (item.width != null && item.height != null) {
                stringResource(R.string.thumbnail_dimensions).format(item.width, item.height)
            } else {
                stringResource(R.string.thumbnail).format(index + 1)
            }
            Thumbnail(item.link, label, onThumbnailSelected)
        }
    }
}

@Composable
private fun Thumbnail(
    link: String,
    label: String,
    onThumbnailClick: (url: String) -> Unit,
) {
    Column {
        // clickable comes before padding, so the tap area includes the 8dp margin around the card.
        Card(
            modifier = Modifier
                .clickable { onThumbnailClick(link) }
                .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 4.dp)
                .fillMaxWidth(),
            border = BorderStroke(Dp.Hairline, Color.Gray),
            elevation = 0.dp,
        ) {
            // Coil loads link asynchronously. The square box with Fit keeps the whole frame
            // visible, leaving empty bands around non-square frames.
            AsyncImage(
                model = link,
                contentDescription = null,
                modifier = Modifier.aspectRatio(1f).fillMaxWidth(),
                contentScale = ContentScale.Fit,
            )
        }
        // The top padding is zero because the card's 4dp bottom padding already separates image
        // and caption.
        Text(
            label,
            Modifier.fillMaxWidth().padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 8.dp),
            color = Color.Black,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    }
}
