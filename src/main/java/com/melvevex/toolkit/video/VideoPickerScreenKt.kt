/*
 * Shows a Compose screen where the user picks one of their Vimeo videos from a paged grid with two
 * columns. VideoPickerScreen reads the paging data and a loading flag from the view model's state
 * flow. It reads one-shot actions from the effect flow, which toggle the "account not connected"
 * message or start a refresh. VideoGrid collects the paging flow, reports page loading and append
 * errors back to the view model, and runs a requested refresh before telling the view model it is
 * done. Each VideoCard uses privacy and thumbnail to decide whether a video can be picked, is
 * still processing, or is private.
 */
package com.melvevex.toolkit.video

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.HourglassEmpty
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.melvevex.appgateway.library.Privacy
import com.melvevex.appgateway.library.Video
import com.melvevex.toolkit.R
import components.LoadingOverlay
import app.compose.StatusBarColor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import app.util2.AppLog
import app.theme.DarkTextColor
import app.theme.PlaceholderBackgroundColor
import app.theme.SecondaryTextColor
import java.util.concurrent.TimeUnit

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun VideoPickerScreen(
    viewModel: VideoPickerViewModel
) {
    // The indicator is always given refreshing = false, so a pull only calls requestRefreshOn. The
    // grid itself refreshes only when a RequestRefresh action arrives on the effect flow and sets
    // refreshTrigger.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = false,
        onRefresh = viewModel::requestRefreshOn
    )
    // Starts from an empty flow, so the grid has nothing until the first state arrives.
    // distinctUntilChanged matters because collectAsLazyPagingItems remembers its collector per
    // flow instance. A new flow handed down on every unrelated state change would restart paging.
    val pagingItems by produceState<Flow<PagingData<Video>>>(initialValue = flow { }) {
        viewModel.stateFlow
            .map { it.videoPageData }
            .distinctUntilChanged()
            .collect { value = it }
    }
    // Tracks only the isLoading field of the state. Repeated equal values are dropped, so the
    // overlay recomposes only when the flag flips.
    val isLoading by produceState(initialValue = false) {
        viewModel.stateFlow
            .map { it.isLoading }
            .distinctUntilChanged()
            .collect { value = it }
    }
    // Both flags are written only by the effect-flow collector at the end of this function.
    // refreshTrigger reaches VideoGrid as requestRefresh.
    val showNoVimeoAccountConnected = remember { mutableStateOf(false) }
    val refreshTrigger = remember { mutableStateOf(false) }

    // The key is the constant true, so the account check runs once when the screen enters
    // composition and not on recomposition.
    LaunchedEffect(true) {
        viewModel.checkVimeoAccount()
    }

    Column {
        StatusBarColor()
        TopAppBar(
            title = { Text(stringResource(R.string.video_picker_title)) },
            navigationIcon = {
                IconButton(onClick = viewModel::close) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = null)
                }
            }
        )
        // While the message shows, VideoGrid is not composed at all, so no paging collection or
        // page-loading reports happen.
        if (showNoVimeoAccountConnected.value) {
            VimeoAccountNotConnectedMessage(Modifier.fillMaxSize())
        } else {
            Box(modifier = Modifier.pullRefresh(pullRefreshState)) {
                VideoGrid(
                    pagingItems = pagingItems,
                    requestRefresh = refreshTrigger.value,
                    onVideoSelected = viewModel::selectVideo,
                    onPageLoading = viewModel::setLoading,
                    onVideoLoadingError = viewModel::handleError,
                    onRequestToRefreshDone = viewModel::requestRefreshOff
                )
                // Because refreshing is fixed at false, the indicator only follows the pull
                // gesture and springs back. Ongoing work is shown by LoadingOverlay instead.
                PullRefreshIndicator(
                    refreshing = false,
                    state = pullRefreshState,
                    modifier = Modifier.align(Alignment.TopCenter)
                )
            }
        }
        if (isLoading) {
            LoadingOverlay()
        }
    }

    // The constant key keeps this collector alive for as long as the screen is composed. Any
    // action other than the two handled here is ignored in this screen.
    LaunchedEffect(true) {
        viewModel.effectFlow.collect { action ->
            when (action) {
                is VideoPickerViewModel.VideoPickerAction.ShowNoVimeoAccountConnected ->
                    showNoVimeoAccountConnected.value = action.show
                is VideoPickerViewModel.VideoPickerAction.RequestRefresh ->
                    refreshTrigger.value = action.request
                else -> {}
            }
        }
    }
}

@Composable
private fun VideoEmptyStateImageAnimation(
    modifier: Modifier = Modifier
) {
    // The animation is loaded from the assets path. Until loading finishes the composition is
    // null, and LottieAnimation draws nothing.
    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("lottie/video_empty.json"))
    LottieAnimation(
        composition = composition,
        modifier = modifier,
        iterations = LottieConstants.IterateForever
    )
}

@Composable
private fun VimeoAccountNotConnectedMessage(
    modifier: Modifier = Modifier
) {
    // Same layout as NoVideosAvailableMessage: a looping animation, a bold one-line title and a
    // centered body. Only the string resources differ.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        VideoEmptyStateImageAnimation()
        Text(
            text = stringResource(R.string.no_vimeo_account_connected_title),
            color = SecondaryTextColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
        Text(
            text = stringResource(R.string.video_picker_no_vimeo_account_connected_message),
            modifier = Modifier.padding(horizontal = 28.dp, vertical = 8.dp),
            color = SecondaryTextColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun NoVideosAvailableMessage(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        VideoEmptyStateImageAnimation()
        Text(
            text = stringResource(R.string.no_videos_available_title),
            color = SecondaryTextColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
        Text(
            text = stringResource(R.string.no_videos_available_message),
            modifier = Modifier.padding(horizontal = 28.dp, vertical = 8.dp),
            color = SecondaryTextColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun VideoGrid(
    pagingItems: Flow<PagingData<Video>>,
    requestRefresh: Boolean,
    onPageLoading: (Boolean) -> Unit,
    onVideoLoadingError: (Throwable) -> Unit,
    onRequestToRefreshDone: () -> Unit,
    onVideoSelected: (Video) -> Unit,
    modifier: Modifier = Modifier
) {
    val lazyPagingItems = pagingItems.collectAsLazyPagingItems()
    // Counts as loading while the first load (refresh) or a following page (append) is in flight.
    // An append error is logged and reported, but the result is false, so the loading overlay is
    // turned off.
    val isPageLoading = when {
        lazyPagingItems.loadState.refresh == LoadState.Loading ||
            lazyPagingItems.loadState.append is LoadState.Loading -> true
        lazyPagingItems.loadState.append is LoadState.Error -> {
            val error = (lazyPagingItems.loadState.append as LoadState.Error).error
            AppLog.error("\ud83d\uded1 Loading video page error : $error")
            // Keyed on the error object, so the handler runs once per distinct error instead of on
            // every recomposition while the error state persists.
            LaunchedEffect(error) {
                onVideoLoadingError(error)
            }
            false
        }
        else -> false
    }

    // Refreshes only on a change to true, then calls onRequestToRefreshDone. A second true while
    // the key is already true does not restart the effect. The trigger must go back to false
    // before another refresh can fire.
    LaunchedEffect(requestRefresh) {
        if (requestRefresh) {
            lazyPagingItems.refresh()
            onRequestToRefreshDone()
        }
    }

    // Keyed on the flag, so the view model hears only transitions. For example, false to true when
    // an append starts and true to false when it finishes.
    LaunchedEffect(isPageLoading) {
        onPageLoading(isPageLoading)
    }

    // Nothing loaded and no earlier or later pages left to fetch
    if (lazyPagingItems.itemCount == 0 &&
        (lazyPagingItems.loadState.prepend as? LoadState.NotLoading)?.endOfPaginationReached == true &&
        (lazyPagingItems.loadState.append as? LoadState.NotLoading)?.endOfPaginationReached == true
    ) {
        NoVideosAvailableMessage()
    } else {
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = modifier.fillMaxWidth(),
            contentPadding = PaddingValues(8.dp)
        ) {
            // Reading lazyPagingItems[index] also tells paging which item is in view, which is
            // what starts loading of further pages near the end. A null item, such as a
            // placeholder, leaves its cell empty.
            items(lazyPagingItems.itemCount) { index ->
                val video = lazyPagingItems[index]
                if (video != null) {
                    VideoCard(video, onVideoSelected)
                }
            }
        }
    }
}

@Composable
private fun VideoCard(
    video: Video,
    onClick: (Video) -> Unit,
    modifier: Modifier = Modifier
) {
    // Uses the widest available size as the thumbnail. An empty sizes list gives null, which the
    // card treats as a video still processing.
    val thumbnail = video.pictures
        .sizes
        .maxByOrNull { it.width }
    val duration = formatDuration(video.duration)
    val privacy = video.privacy
    // Only public videos with a thumbnail can be picked
    val hasThumbnail = privacy != null && isPublic(privacy) && thumbnail != null

    // Clicks are disabled unless hasThumbnail holds, so processing and private cards show but
    // cannot be selected.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(8.dp)
            .clickable(enabled = hasThumbnail) { onClick(video) },
        shape = RoundedCornerShape(3.dp),
        elevation = 1.dp
    ) {
        Column {
            // Three cases. A public video with a thumbnail shows the image and its duration. A
            // missing thumbnail shows an hourglass with the processing label, whatever the
            // privacy. A thumbnail with null or non-public privacy shows a lock with the private
            // label.
            if (hasThumbnail) {
                ThumbnailImage {
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(thumbnail!!.link)
                            .build(),
                        contentDescription = video.name,
                        modifier = Modifier
                            .heightIn(max = 80.dp)
                            .fillMaxWidth(),
                        contentScale = ContentScale.FillHeight
                    )
                    DurationBadge(title = duration)
                }
            } else if (thumbnail == null) {
                ThumbnailImage {
                    // Placeholders use a 16:9 aspect ratio with the same 80 dp height limit, so
                    // their cards line up with real thumbnails.
                    Image(
                        imageVector = Icons.Filled.HourglassEmpty,
                        contentDescription = video.name,
                        modifier = Modifier
                            .heightIn(max = 80.dp)
                            .background(PlaceholderBackgroundColor)
                            .aspectRatio(16f / 9f)
                            .fillMaxWidth(),
                        contentScale = ContentScale.Fit
                    )
                    DurationBadge(title = stringResource(R.string.processing_video_label))
                }
            } else {
                ThumbnailImage {
                    Image(
                        imageVector = Icons.Filled.Lock,
                        contentDescription = video.name,
                        modifier = Modifier
                            .heightIn(max = 80.dp)
                            .background(PlaceholderBackgroundColor)
                            .aspectRatio(16f / 9f)
                            .fillMaxWidth(),
                        contentScale = ContentScale.Fit
                    )
                    DurationBadge(title = stringResource(R.string.private_video_label))
                }
            }
            Text(
                text = video.name,
                modifier = Modifier.padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 16.dp),
                color = DarkTextColor,
                fontSize = 12.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                maxLines = 1
            )
        }
    }
}

@Composable
private fun DurationBadge(
    title: String
) {
    // Fills the thumbnail box and arranges to bottom and end, which pins the badge to the
    // lower-right corner on top of the image.
    Column(
        modifier = Modifier.fillMaxSize().padding(8.dp),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.End
    ) {
        Text(
            text = title,
            modifier = Modifier
                .background(DarkTextColor, RoundedCornerShape(2.dp))
                .padding(horizontal = 8.dp, vertical = 4.dp),
            color = Color.White,
            fontSize = 12.sp,
            fontStyle = FontStyle.Normal,
            maxLines = 1
        )
    }
}

@Composable
private fun ThumbnailImage(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // graphicsLayer with clip = true cuts the image and badge to the rounded 3 dp shape. The 1 dp
    // padding keeps them inside the card's own rounded edge.
    Box(
        modifier = modifier
            .padding(1.dp)
            .graphicsLayer {
                shape = RoundedCornerShape(3.dp)
                clip = true
            },
        contentAlignment = Alignment.BottomEnd
    ) {
        content()
    }
}

/**
 * Hours come from total minutes divided by 60, and minutes from total minutes mod 60. For example,
 * 3725 seconds gives 62 minutes, so hours 1, minutes 2, seconds 5, formatted "01:02:05". 125
 * seconds has no hours and gives "02:05".
 */
private fun formatDuration(seconds: Long): String {
    val hours = TimeUnit.SECONDS.toMinutes(seconds) / 60
    val minutes = TimeUnit.SECONDS.toMinutes(seconds) % 60
    val remainingSeconds = seconds % 60

    return if (hours > 0) {
        String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds)
    } else {
        String.format("%02d:%02d", minutes, remainingSeconds)
    }
}

/**
 * Only the exact view value "anybody" counts as public. Any other value makes the card show the
 * private lock.
 */
private fun isPublic(privacy: Privacy): Boolean = privacy.view == "anybody"
