/*
 * Shows a failed load as a centered content-unavailable block: the failure's string resource
 * becomes the centered title, shared ErrorBannerComposables lambdas supply the banner text, body
 * and button label, and a primary medium button at least 256 dp wide calls onRetry.
 */
package reporting

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.contentunavailable.contentUnavailable
import app.design.BadgeColor
import app.design.BadgeSize
import app.design.RiseButton
import ui.theme.RiseTheme

/**
 * Error banner shown as a content-unavailable block with the error message and a retry button.
 */
@Composable
fun ReportingErrorBanner(
        errorState: ReportingDashboardViewModel.LoadState.LoadFailed,
        onRetry: () -> Unit,
        modifier: Modifier = Modifier
    ) {
        // The message is resolved once here, in composable scope, so the title lambda only
        // captures the resulting string.
        val message = stringResource(errorState.messageResId)
        // The Box centers the block in the space the parent gives it.
        Box(contentAlignment = Alignment.Center) {
            // Theme padding is chained after the caller's modifier, so that modifier goes on this
            // block rather than on the outer Box.
            contentUnavailable(
                modifier = modifier.padding(vertical = RiseTheme.spacing.small, horizontal = RiseTheme.spacing.medium),
                bannerTextLambda = ErrorBannerComposables.bannerTextLambda,
                bannerBodyLambda = ErrorBannerComposables.bannerBodyLambda,
                titleLambda = {
                    Text(message, style = RiseTheme.typography.body.copy(textAlign = TextAlign.Center))
                },
                buttonLambda = {
                    RiseButton(
                        onClick = onRetry, modifier = Modifier.sizeIn(minWidth = 256.dp), color = BadgeColor.Primary,
                        size = BadgeSize.Medium,
                        content = ErrorBannerComposables.riseButtonLambda
                    )
                }
            )
        }
    }
