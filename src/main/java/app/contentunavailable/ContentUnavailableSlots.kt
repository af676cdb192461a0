package app.contentunavailable

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * ContentUnavailable under the slot names the reporting error banner passes: the banner body
 * (its icon) on top, then the title, the banner text and the button.
 */
@Composable
fun contentUnavailable(
    modifier: Modifier = Modifier,
    bannerTextLambda: @Composable () -> Unit,
    bannerBodyLambda: @Composable () -> Unit,
    titleLambda: @Composable () -> Unit,
    buttonLambda: @Composable () -> Unit,
) = ContentUnavailable(modifier, content = bannerBodyLambda, subtitle = titleLambda, action = bannerTextLambda, footer = buttonLambda)
