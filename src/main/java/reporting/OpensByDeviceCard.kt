package reporting

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString

/**
 * Card showing mobile vs desktop opens
 */
@Composable
fun ColumnScope.OpensByDeviceCard(
    description: AnnotatedString,
    opensByDevice: OpensByDevice?,
    opensByDeviceLoadState: ReportingDashboardViewModel.LoadState,
    onRetry: () -> Unit
) = DesktopVsMobileCard(
    description = description,
    loadState = opensByDeviceLoadState,
    desktopViews = opensByDevice?.sent,
    mobileViews = opensByDevice?.opens,
    mobilePercent = opensByDevice?.mobile,
    desktopPercent = opensByDevice?.desktop,
    metric = ReportMetric.OPENS,
    onRetry = onRetry
)
