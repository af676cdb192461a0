/*
 * Draws one video attached to a social post, choosing what fills the box from its upload state.
 * Transcode errors, cancellations and failures show an error panel with a retry button, an upload
 * in progress shows a circular percentage indicator, and every other state shows the thumbnail
 * with a play button. A remove icon sits on top in the top-end corner in every state. The
 * composable keeps no state of its own: the caller passes the video, the progress percentage and
 * three tap callbacks, and recomposes it with new values as the upload advances.
 */
package app.video3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources.R
import app.design.AppTheme
import app.theme.ProgressTrackColor
import coil.compose.AsyncImage

/**
 * progress is read only in the UPLOADING branch and is taken as a whole percentage from 0 to 100;
 * it defaults to 0 so callers outside an upload can leave it out. modifier applies only to the
 * outer box.
 */
@Composable
fun SocialPostVideoThumbnail(socialPostVideo: SocialPostVideo, onPlayTapped: () -> Unit, onRemoveVideoTapped: () -> Unit, onRetryTapped: () -> Unit, modifier: Modifier = Modifier, progress: Int = 0) {
    // The height is clamped between 160 and 340 dp so every state fills a similar slot; children
    // stack in declaration order, so anything declared later draws above earlier content.
    Box(
        modifier = modifier.sizeIn(minHeight = 160.dp, maxHeight = 340.dp),
        contentAlignment = Alignment.TopStart
    ) {
        when (socialPostVideo.uploadState) {
            // These three states share one panel; only the message text differs between them.
            UploadState.TRANSCODE_ERROR, UploadState.CANCELLED, UploadState.FAILED -> {
                // Fills the clamped box with the primary background, so no thumbnail shows through
                // behind the error.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppTheme.colors.background.primary)
                        .align(Alignment.Center),
                    contentAlignment = Alignment.Center,
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Decorative: contentDescription is null because the message text below
                        // carries the meaning.
                        Icon(
                            painter = painterResource(R.drawable.ic_error),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(horizontal = AppTheme.spacing.horizontalPadding)
                                .sizeIn(maxWidth = 24.dp, maxHeight = 24.dp),
                            tint = AppTheme.colors.content.primary,
                        )
                        // The outer branch has already narrowed the state to three values, so else
                        // here covers only FAILED.
                        val message = when (socialPostVideo.uploadState) {
                            UploadState.TRANSCODE_ERROR -> stringResource(R.string.video_transcode_error)
                            UploadState.CANCELLED -> stringResource(R.string.video_upload_cancelled)
                            else -> stringResource(R.string.video_upload_failed)
                        }
                        Text(
                            text = message,
                            modifier = Modifier.padding(top = AppTheme.spacing.itemPadding),
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.body.copy(
                                color = AppTheme.colors.content.primary,
                                fontWeight = FontWeight.Bold
                            ),
                        )
                        // Retry is passed straight to the caller; this composable never changes
                        // uploadState itself. Zero content padding keeps the button compact, and
                        // the test tag lets UI tests find it.
                        Button(
                            onClick = onRetryTapped,
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .testTag(stringResource(R.string.test_tag_retry_button)),
                            contentPadding = PaddingValues(0.dp)
                        ) {
                            Text(text = stringResource(R.string.retry))
                        }
                    }
                }
            }
            UploadState.UPLOADING -> {
                // The test tag sits on the whole progress panel, so tests can check that the panel
                // is shown without reading the percentage.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .testTag(stringResource(R.string.test_tag_upload_progress))
                        .background(AppTheme.colors.background.primary)
                        .align(Alignment.Center),
                    contentAlignment = Alignment.Center,
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Scales the percentage to the 0 to 1 fraction the indicator draws, e.g.
                        // 45 becomes 0.45, so a full circle needs progress 100.
                        CircularProgressIndicator(
                            progress = progress / 100f,
                            modifier = Modifier.size(48.dp),
                            color = AppTheme.colors.content.accent,
                            backgroundColor = ProgressTrackColor
                        )
                        // Shows the raw integer, so progress 45 renders as 45% next to the 0.45
                        // arc above.
                        Text(
                            text = "$progress%",
                            modifier = Modifier.padding(top = AppTheme.spacing.itemPadding),
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.body.copy(
                                color = AppTheme.colors.content.primary,
                                fontWeight = FontWeight.Bold
                            ),
                        )
                    }
                }
            }
            else -> {
                // This branch covers every remaining upload state, including a finished upload.
                Card(
                    modifier = Modifier.fillMaxSize(),
                    shape = RoundedCornerShape(8.dp),
                ) {
                    // Prefer the locally generated thumbnail while it is available
                    val thumbnail =
                        if (socialPostVideo.localVideoThumbnailUrl != null) {
                            // Falls back to the remote thumbnailUrl only when no local one is set.
                            socialPostVideo.localVideoThumbnailUrl
                        } else socialPostVideo.thumbnailUrl
                    // FillWidth scales the image to the card width, so a short frame leaves bands
                    // above and below and a tall one is cropped; the black background fills those
                    // bands.
                    AsyncImage(
                        model = thumbnail,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black),
                        contentScale = ContentScale.FillWidth
                    )
                }
                // Declared after the card in the outer box, so it draws centred over the
                // thumbnail. The half-transparent black circle keeps the white arrow visible on
                // light frames.
                IconButton(
                    onClick = onPlayTapped,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(48.dp)
                        .background(Color.Black.copy(alpha = 0.5f), CircleShape)
                        .align(Alignment.Center)
                        .testTag(stringResource(R.string.test_tag_play_button))
                ) {
                    Icon(
                        imageVector = Icons.Filled.PlayArrow,
                        contentDescription = null,
                        tint = Color.White
                    )
                }
            }
        }
        // Declared after the when block so it stays on top in every state. Padding comes before
        // clickable in the chain, so only the 28 dp circle responds to taps, not the padded margin
        // around it.
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = stringResource(R.string.remove_video),
            modifier = Modifier
                .padding(AppTheme.spacing.itemPadding)
                .size(28.dp)
                .clickable(role = Role.Button) { onRemoveVideoTapped() }
                .background(Color.Black.copy(alpha = 0.75f), CircleShape)
                .align(Alignment.TopEnd),
            tint = Color.Red
        )
    }
}
