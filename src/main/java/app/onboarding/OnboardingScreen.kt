/*
 * Shows onboarding as a white sheet with a close button, a title, a swipeable pager of
 * OnboardingPage views, a page indicator and an action button. One pager state is shared by all
 * three: the pager and indicator follow it, and the button reads its current page for its label
 * and moves it forward on click. onDismissRequest is reached from the close icon and from the
 * button on the last page. items should not be empty, since the label indexes items at the current
 * page.
 */
package app.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contentunavailable.ColorTokens
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import pillbutton.ColorRole
import pillbutton.ComponentSize
import pillbutton.PillButton
import ui.theme.appFontFamily
import kotlinx.coroutines.launch

@OptIn(ExperimentalPagerApi::class)
@Composable
fun OnboardingScreen(
	title: String,
	items: List<OnboardingItem>,
	shape: Shape = RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp),
	onDismissRequest: () -> Unit,
) {
	// Remembered so the current page survives recomposition; it starts at page 0.
	val pagerState = rememberPagerState()
	// animateScrollToPage suspends, so the click handler needs a coroutine scope. This one is tied
	// to the composition and is cancelled when the screen leaves it.
	val scope = rememberCoroutineScope()

	Column(
		modifier = Modifier
			.fillMaxSize()
			.background(Color.White, shape),
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		IconButton(
			onClick = onDismissRequest,
			modifier = Modifier
				.align(Alignment.End)
				.padding(8.dp)
		) {
			Icon(imageVector = Icons.Default.Close, contentDescription = null)
		}
		Text(
			text = title,
			modifier = Modifier.padding(24.dp),
			color = Color(ColorTokens.getColor41().toULong()),
			fontSize = 20.sp,
			fontWeight = FontWeight.Bold,
			fontFamily = appFontFamily,
			textAlign = TextAlign.Center,
			lineHeight = 24.sp
		)
		// Weight gives the pager all the height left after the close button, title, indicator and
		// pill button are measured.
		HorizontalPager(
			count = items.size,
			modifier = Modifier.weight(1f),
			state = pagerState
		) { page ->
			OnboardingPage(items[page])
		}
		HorizontalPagerIndicator(
			pagerState = pagerState,
			modifier = Modifier.padding(24.dp)
		)
		PillButton(
            onClick = {
				scope.launch {
					// On the last page the button closes onboarding, otherwise it advances
					if (pagerState.currentPage == items.lastIndex) {
						onDismissRequest()
					} else {
						// Targets the next page, clamped to the last index; with three items and
						// page 1 current, the target is 2.
						pagerState.animateScrollToPage(
							minOf(pagerState.currentPage + 1, items.lastIndex)
						)
					}
				}
			},
			modifier = Modifier.padding(bottom = 24.dp),
			colorRole = ColorRole.Primary,
			size = ComponentSize.Large
		) {
			// Read on each recomposition, so the label follows the page the pager reports as
			// current, including after a swipe.
			Text(text = stringResource(items[pagerState.currentPage].buttonTextRes))
		}
	}
}
