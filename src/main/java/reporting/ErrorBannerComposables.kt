/*
 * Holds three fixed composable slot contents for a reporting error banner: a one-line centered
 * error caption, a 24 dp alert icon and a retry label. Each is a lambda stored as a value, not a
 * function. Callers pass these lambdas into slot parameters, while strings, drawables and theme
 * values are read only when each lambda is composed.
 */
package reporting

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.theme.RiseTheme

internal object ErrorBannerComposables {
    /**
     * With maxLines = 1, a long translation is cut off instead of making the banner taller.
     */
    internal val bannerTextLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.reporting_error_message),
            maxLines = 1,
            style = RiseTheme.typography.caption.copy(textAlign = TextAlign.Center),
        )
    }

    /**
     * A null contentDescription marks the icon as decorative, so screen readers skip it.
     */
    internal val bannerBodyLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_reporting_alert),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = RiseTheme.colors.icon.primary,
        )
    }

    /**
     * The RowScope receiver lets this run only inside a Row-scoped slot, such as button content;
     * its text color is fixed white rather than taken from the theme.
     */
    internal val riseButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.reporting_retry_action),
            style = RiseTheme.typography.body,
            fontWeight = FontWeight.Medium,
            color = Color.White,
        )
    }
}
