/*
 * Shows a paged onboarding flow: WelcomeScreen puts one WelcomePage per WelcomeItem into a
 * horizontal pager, with a page indicator and skip and next/done buttons below it. One remembered
 * color state is shared by the screen, every page and the system bars. While the user swipes, that
 * color is blended between the current and target pages' colors. A second effect reports each page
 * the user lands on to the optional analytics. Skip and done record user properties before calling
 * onDismiss, and system back is handed to onBackPressed.
 */
package welcome

import analytics.CompositeAnalytics
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.melvevex.toolkit.R
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.min

/**
 * Lays out one page. The image area takes all the height the text does not need, and the wave sits
 * on its bottom edge so it marks the border with the text below.
 */
@Composable
fun WelcomePage(
    title: String,
    description: String,
    image: Painter,
    wave: Painter,
    background: Color
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(background)
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.BottomCenter
        ) {
            Image(
                painter = image,
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop
            )
            // Tinting the wave with the page background makes it look like part of the text area's
            // background, so the image seems to end in a curve.
            Image(
                painter = wave,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                colorFilter = ColorFilter.tint(background)
            )
        }
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 8.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold),
            )
            Text(
                text = description,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}

@OptIn(ExperimentalPagerApi::class)
@Composable
fun WelcomeScreen(
    items: List<WelcomeItem>,
    analytics: CompositeAnalytics? = null,
    onDismiss: () -> Unit,
    onBackPressed: () -> Unit
) {
    val pagerState = rememberPagerState()
    val scope = rememberCoroutineScope()
    val systemUiController = rememberSystemUiController()
    // The start color is the first item's color, so items must not be empty: first() throws on an
    // empty list. Because remember has no key, a new items list does not reset this value.
    val backgroundColor = remember { mutableStateOf(items.first().backgroundColor) }

    // Blend the background between the current and target page colors while swiping
    LaunchedEffect(pagerState) {
        // currentPageOffset is a signed fraction, and its absolute value is used as the lerp
        // fraction. For example, on page 0 with an offset of 0.25 toward page 1, the color is a
        // quarter of the way from page 0's color to page 1's. At offset 0 it is exactly the
        // current page's color.
        snapshotFlow { pagerState.currentPageOffset }
            .collect {
                backgroundColor.value =
                    lerp(
                        items[pagerState.currentPage].backgroundColor,
                        items[pagerState.targetPage].backgroundColor,
                        abs(it)
                    )
                // The system bars are recolored on each emission, so they follow the blend frame
                // by frame instead of jumping when the page settles.
                systemUiController.setSystemBarsColor(
                    color = backgroundColor.value
                )
            }
    }

    LaunchedEffect(pagerState) {
        // Emits once when the effect starts, for page 0, and then once for each change of the
        // current page. Reported positions are one-based: page index 2 is sent as index 3 of
        // total.
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect {
                val item = items[it]

                analytics?.trackEventWithProperties(
                    screenName = item.analyticsName,
                    properties = mapOf(
                        "index" to it + 1,
                        "total" to items.size
                    )
                )
            }
    }

    // The system bar padding keeps content out from under the bars, which are tinted the same
    // color as this background.
    Column (
        modifier = Modifier
            .systemBarsPadding()
            .fillMaxSize()
            .background(backgroundColor.value)
    ) {
        HorizontalPager(
            count = items.size,
            modifier = Modifier.weight(1f),
            state = pagerState
        ) {
            val item = items[it]
            WelcomePage(
                title = stringResource(item.titleRes),
                description = stringResource(item.descriptionRes),
                image = painterResource(item.imageRes),
                wave = painterResource(item.waveRes),
                background = backgroundColor.value
            )
        }
        HorizontalPagerIndicator(
            pagerState = pagerState,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(8.dp)
        )
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp)
        ) {
            // Skip records the one-based page the user left from, then dismisses the screen.
            TextButton(
                onClick = {
                    analytics?.setUserProperties("U:Welcome Screen Skipped", mapOf(
                        "index" to pagerState.currentPage + 1,
                        "total" to items.size
                    ))
                    onDismiss()
                }
            ) {
                Text(text = stringResource(R.string.welcome_skip))
            }
            Spacer(modifier = Modifier.weight(1f))
            Button(
                onClick = {
                    scope.launch {
                        // The page is read when the coroutine runs, not when the button was
                        // composed.
                        if (pagerState.currentPage == items.lastIndex) {
                            analytics?.setUserProperties("U:Welcome Screen Completed", mapOf(
                                "index" to pagerState.currentPage + 1,
                                "total" to items.size
                            ))
                            onDismiss()
                        } else {
                            // The animated scroll changes the page offset just as a swipe does, so
                            // the background and bars blend on the way to the next page.
                            pagerState.animateScrollToPage( min(pagerState.currentPage + 1, items.lastIndex))
                        }
                    }
                }
            ) {
                // The label reads currentPage, so it recomposes and shows the done text on the
                // last page.
                Text(
                    text = if (pagerState.currentPage == items.lastIndex) {
                        stringResource(R.string.welcome_done)
                    } else {
                        stringResource(R.string.welcome_next)
                    }
                )
            }
        }
    }

    // While this screen is in composition, system back is caught here and passed on; it never
    // moves the pager back a page.
    BackHandler {
        onBackPressed()
    }
}
