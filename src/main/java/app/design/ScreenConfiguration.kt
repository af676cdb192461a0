/*
 * Sorts screen widths into compact, medium and large size classes and uses them to size content.
 * On tablet-class screens content gets a fixed width, and elsewhere it fills the screen width.
 */
package app.design

import android.content.res.Configuration
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

fun Modifier.applyScreenPadding(configuration: Configuration): Modifier {
    return if (configuration.isTablet()) {
        // Min and max are equal, so the width is fixed. A 1000dp screen is large and gets 700dp,
        // while a 700dp screen gets 600dp.
        sizeIn(minWidth = configuration.widthOrDefault().dp, maxWidth = configuration.widthOrDefault().dp)
    } else {
        fillMaxWidth()
    }
}

fun Configuration.isLargeScreen(): Boolean {
    return screenWidthDp.dp.windowSizeClass() == LayoutSize.Large
}

fun Configuration.isTablet(): Boolean {

    val width = screenWidthDp.dp
    return width.windowSizeClass().isMediumOrLarger()

}

@Composable
fun BoxWithConstraintsScope.isTabletScreen(): Boolean {
    val sizeClass = maxWidth.windowSizeClass()
    return sizeClass.isMediumOrLarger()
}

fun Configuration.widthOrDefault(defaultWidth: Int = 700): Int {
    // defaultWidth only applies to large screens. Any other screen always gets 600.
    return if (isLargeScreen()) defaultWidth else 600
}

fun CoroutineScope.requestFocus(requester: FocusRequester) {
    requester.requestFocus()
}

/** Compact below 600dp, medium from 600dp to 840dp, large above 840dp. */
fun Dp.windowSizeClass(): LayoutSize {
    // Both ends of the range are inclusive, so exactly 600dp and exactly 840dp count as Medium.
    return when (this) {
        in 600.dp..840.dp -> LayoutSize.Medium
        else -> if (this > 840.dp) LayoutSize.Large else LayoutSize.Compact
    }
}
