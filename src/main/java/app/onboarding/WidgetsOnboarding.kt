/*
 * Shows the widgets onboarding as a full-screen overlay over a three-page OnboardingScreen, and
 * tapping the backdrop calls onDismissRequest. LocalScreenConfig picks the content size and corner
 * shape. Tablets get a fixed 480×640 dp box with all corners rounded. Landscape and portrait
 * phones get top padding plus navigation-bar padding and rounding on the top corners only.
 */
package app.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import dashboard.LocalScreenConfig
import app.contentunavailable.ColorTokens
import com.melvevex.toolkit.R

/**
 * List order is the page order shown; only the last page uses the got_it label, the others use
 * next.
 */
private val pages = listOf(
    OnboardingItem(
        textRes = R.string.widgets_onboarding_description_1,
        imageRes = R.drawable.widgets_onboarding_1,
        buttonTextRes = R.string.next
    ),
    OnboardingItem(
        textRes = R.string.widgets_onboarding_description_2,
        imageRes = R.drawable.widgets_onboarding_2,
        buttonTextRes = R.string.next
    ),
    OnboardingItem(
        textRes = R.string.widgets_onboarding_description_3,
        imageRes = R.drawable.widgets_onboarding_3,
        buttonTextRes = R.string.got_it
    )
)

/**
 * Onboarding overlay for widgets. Clicking outside the content dismisses it.
 */
@Composable
fun WidgetsOnboarding(modifier: Modifier = Modifier, onDismissRequest: () -> Unit) {
    val isTablet = LocalScreenConfig.current.isTablet()

    // The tablet branch is checked first, so a tablet in landscape still gets the fixed 480×640
    // size rather than the landscape padding.
    val contentModifier = when {
        isTablet -> {
            Modifier
                .width(480.dp)
                .height(640.dp)
        }

        LocalScreenConfig.current.isLandscape() -> {
            Modifier
                .padding(top = 32.dp)
                .navigationBarsPadding()
        }

        else -> {
            Modifier
                .padding(top = 88.dp)
                .navigationBarsPadding()
        }
    }

    val shape = if (isTablet) {
        RoundedCornerShape(32.dp)
    } else {
        RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp)
    }

    // The color from ColorTokens is converted to ULong and passed to the Color constructor that
    // takes a packed color value.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color(ColorTokens.getColor43().toULong()))
            .clickable {
                onDismissRequest()
            },
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = contentModifier.clickable(enabled = false) { },
            contentAlignment = Alignment.TopCenter
        ) {
            // The same onDismissRequest is handed to OnboardingScreen, so the backdrop is not the
            // only route that receives it.
            OnboardingScreen(
                title = stringResource(R.string.widgets_onboarding_title),
                items = pages,
                shape = shape,
                onDismissRequest = onDismissRequest
            )
        }
    }
}
