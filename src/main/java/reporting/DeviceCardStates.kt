package reporting

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import app.design.formatFloat
import ui.theme.RiseTheme

/** A rate as shown under the device bars, e.g. 62.5f as "62.5%"; nothing while there is none. */
fun Float?.toPercent(): String = this?.let { it.formatFloat() + "%" }.orEmpty()

/** Drawn over a device chart when the period has nothing to show, titled for the metric. */
@Composable
fun ZeroEmptyState(metric: ReportMetric = ReportMetric.GENERIC) {
    val title = when (metric) {
        ReportMetric.OPENS -> R.string.no_data_title_opens
        ReportMetric.CLICKS -> R.string.no_data_title_clicks
        ReportMetric.GENERIC -> R.string.no_data_title
    }
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(title), style = RiseTheme.typography.h5)
        Text(stringResource(R.string.no_data_message), style = RiseTheme.typography.bodySmall)
    }
}

/** Drawn over a chart whose load failed: the first commit's error banner, with its retry. */
@Composable
fun showErrorBanner(errorState: ReportingDashboardViewModel.LoadState.LoadFailed, onRetry: () -> Unit) =
    ReportingErrorBanner(errorState, onRetry)
