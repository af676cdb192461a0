/*
 * Renders one onboarding item as an image plus centered text, both loaded from resource ids.
 * OnboardingPage reads the screen config to pick an arrangement: a side-by-side row on landscape
 * non-tablets, or a vertical stack otherwise. It passes each private helper a Modifier, so the
 * caller rather than the helper decides sizing.
 */
package app.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import dashboard.LocalScreenConfig
import app.contentunavailable.ColorTokens
import ui.theme.appFontFamily

@Composable
fun OnboardingPage(onboardingItem: OnboardingItem) {
	// Reading the composition local ties this layout to whatever config is provided above it, so a
	// newly provided config re-runs the layout choice below.
	val config = LocalScreenConfig.current
	// Image and text side by side only on phones held in landscape
	val landscapeLayout = config.isTablet().not() && config.isLandscape()
	Column(
		modifier = Modifier
			.fillMaxSize()
			.padding(horizontal = 24.dp),
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		if (landscapeLayout) {
			Row(
				modifier = Modifier
					.padding(horizontal = 48.dp)
			) {
				// The text is measured first and takes half the row width, and the weighted image
				// gets whatever is left; with a 600dp row, each gets 300dp.
				OnboardingImage(
					resId = onboardingItem.imageRes,
					modifier = Modifier.weight(1f)
				)
				OnboardingText(
					resId = onboardingItem.textRes,
					modifier = Modifier
						.fillMaxWidth(0.5f)
						.fillMaxHeight()
				)
			}
		} else {
			// Weight makes the image fill the column height that remains after the spacer and the
			// wrapped text are measured, so longer text leaves a smaller image.
			OnboardingImage(
				resId = onboardingItem.imageRes,
				modifier = Modifier.weight(1f)
			)
			Spacer(Modifier
				.height(24.dp))
			OnboardingText(onboardingItem.textRes)
		}
	}
}

@Composable
private fun OnboardingText(@StringRes resId: Int, modifier: Modifier = Modifier) {
	Text(
		text = stringResource(resId),
		modifier = modifier,
		color = Color(ColorTokens.getColor41().toULong()),
		fontSize = 20.sp,
		fontWeight = FontWeight.Normal,
		fontFamily = appFontFamily,
		textAlign = TextAlign.Center,
		lineHeight = 32.sp
	)
}

@Composable
private fun OnboardingImage(@DrawableRes resId: Int, modifier: Modifier = Modifier) {
	// ContentScale.Fit keeps the aspect ratio, so the gray rounded background, drawn across the
	// full modifier bounds, can show around the picture. The null description leaves the image
	// unannounced by accessibility services.
	Image(
		painter = painterResource(resId),
		contentDescription = null,
		modifier = modifier.background(
			Color.LightGray,
			RoundedCornerShape(16.dp)
		),
		contentScale = ContentScale.Fit
	)
}
