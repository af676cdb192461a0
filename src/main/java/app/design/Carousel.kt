/*
 * Shows a horizontally swipeable pager with a row of round page-indicator dots beneath it, one dot
 * per page. The current page's dot is drawn from getColor41 and every other dot from getColor37.
 * The pager takes whatever height the column has left after the dot row. The dots follow the pager
 * state's pageCount rather than items, so a caller-supplied state decides how many dots appear.
 */
package app.design

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import app.contentunavailable.ColorTokens

/**
 * The content lambda receives only the page index, so callers look up the item in their own list.
 */
@Composable
fun <T> carousel(
    items: List<T>,
    modifier: Modifier = Modifier,
    pagerState: PagerState = rememberPagerState(
        initialPage = 0,
        initialPageOffsetFraction = 0f,
    ) { items.size },
    carouselContent: @Composable PagerScope.(Int) -> Unit
) {
    Column(modifier = modifier) {
        // weight(1f) measures the dot row first and gives the pager the remaining height, which
        // keeps the dots visible at the bottom.
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f), pageContent = carouselContent)
        // Page indicator dots
        Row(
            Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With three pages and currentPage 1, the middle dot gets getColor41 and the outer two
            // get getColor37. An empty list draws no dots.
            repeat(pagerState.pageCount) { iteration ->
                val color =
                    Color((if (pagerState.currentPage == iteration) ColorTokens.getColor41() else ColorTokens.getColor37()).toULong())
                // Padding comes before clip and size, so each dot is an 8dp circle in a 12dp slot,
                // and neighbouring dots sit 4dp apart.
                Box(
                    modifier = Modifier
                        .padding(2.dp)
                        .clip(CircleShape)
                        .background(color)
                        .size(8.dp)
                )
            }
        }
    }
}
