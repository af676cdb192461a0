package reporting

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString

/**
 * Displays desktop vs mobile click metrics for the given summary.
 *
 * @param description Text displayed at the top of the card
 * @param clicksByDevice Sent and click counts with desktop and mobile percentages
 * @param clicksByDeviceLoadState Current loading state
 * @param onRetry Callback for retry button when in error state
 */
@Composable
fun ColumnScope.ClicksByDeviceCard(
    description: AnnotatedString,
    clicksByDevice: ClicksByDevice?,
    clicksByDeviceLoadState: ReportingDashboardViewModel.LoadState,
    onRetry: () -> Unit
) {
    // Despite its name, `clicks` holds the sent count and is passed as `desktopViews`; the click total
    // goes to `mobileViews`. All four are null while clicksByDevice is null.
    val clicks = clicksByDevice?.sent
    val totalClicks = clicksByDevice?.clicks
    val desktopPercentage = clicksByDevice?.desktop
    val mobilePercentage = clicksByDevice?.mobile

    DesktopVsMobileCard(
        description = description,
        loadState = clicksByDeviceLoadState,
        desktopViews = clicks,
        mobileViews = totalClicks,
        mobilePercent = mobilePercentage,
        desktopPercent = desktopPercentage,
        metric = ReportMetric.CLICKS,
        onRetry = onRetry
    )
}
