/*
 * The composable reads the view model's state as Compose state and recomposes on every new value.
 * A LaunchedEffect keyed on the view model tracks the screen view and turns error effects into a
 * banner or a toast. The body picks exactly one of four branches in order: the first-load spinner,
 * the load error, the no-campaigns state or the dashboard. Each dashboard section hands its period
 * choice to its own load call and its retry to its own reload call on the view model.
 */
package reporting

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.banner.MessageBanner
import reporting.ReportingDashboardViewModel.LoadState
import ui.theme.RiseTheme

/**
 * The email reporting dashboard: a top bar whose navigation icon calls [onNavigationClick], then
 * either the first-send empty state (its button calls [onCreateEmail]), the load error with a
 * retry, or the comparison choice and the three period sections (total sent, opens and clicks by
 * device). Each section's period choice reloads only that section.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun reportingDashboardScreen(
    viewModel: ReportingDashboardViewModel,
    onCreateEmail: () -> Unit,
    modifier: Modifier = Modifier,
    onNavigationClick: () -> Unit,
) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    // Keyed on viewModel, this runs once per view model rather than on every recomposition and is
    // cancelled when the screen leaves composition. trackScreenView must come before collect,
    // because collect suspends for as long as the effect runs.
    LaunchedEffect(viewModel) {
        viewModel.trackScreenView()
        // Only ShowError is handled: on an Activity context it becomes an error banner, otherwise
        // a long toast. Other effects are ignored here.
        viewModel.effects.collect { effect ->
            if (effect is ReportingDashboardViewModel.Effect.ShowError) {
                (context as? Activity)?.let { MessageBanner.show(it, effect.errorMessageResId, MessageBanner.Type.ERROR) }
                    ?: Toast.makeText(context, effect.errorMessageResId, Toast.LENGTH_LONG).show()
            }
        }
    }
    Column(modifier = modifier.fillMaxSize()) {
        TopAppBar(
            title = { Text(stringResource(R.string.reporting_screen_title)) },
            navigationIcon = {
                IconButton(onClick = onNavigationClick) {
                    Icon(painterResource(R.drawable.ic_reporting_navigation), contentDescription = null)
                }
            },
        )
        // Reading the value into a local lets the `is` checks below smart cast it, so the failed
        // state's messageResId can be read.
        val hasDataLoadState = state.hasDataLoadState
        when {
            // The spinner shows only while loading before hasSentCampaigns is known. A later
            // reload, with that value known, falls through to the other branches and keeps the
            // content on screen.
            hasDataLoadState is LoadState.Loading && state.hasSentCampaigns == null ->
                CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally).padding(32.dp))

            // A failed load wins over the empty state and the dashboard. Its message comes from
            // the failed state, and Retry calls viewModel.reload.
            hasDataLoadState is LoadState.LoadFailed -> Column(
                modifier = Modifier.fillMaxWidth().padding(RiseTheme.spacing.medium),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(stringResource(hasDataLoadState.messageResId), style = RiseTheme.typography.body)
                Button(onClick = viewModel::reload) { Text(stringResource(R.string.reporting_retry_action)) }
            }

            // This branch is reached only when the load is neither a first load with nothing known
            // nor a failure.
            state.isSentCampaignsFalse -> Column(
                modifier = Modifier.fillMaxWidth().padding(RiseTheme.spacing.medium),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(stringResource(R.string.reporting_no_campaigns_title), style = RiseTheme.typography.h3)
                Text(stringResource(R.string.reporting_no_campaigns_description), style = RiseTheme.typography.body)
                Button(onClick = onCreateEmail) { Text(stringResource(R.string.create_email)) }
            }

            else -> Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(RiseTheme.spacing.medium),
                verticalArrangement = Arrangement.spacedBy(RiseTheme.spacing.medium),
            ) {
                // The chips follow ComparisonType's declaration order. Tapping one calls
                // setCompareMetrics, and the chip whose type equals state.compareMetrics shows as
                // selected.
                Row(horizontalArrangement = Arrangement.spacedBy(RiseTheme.spacing.small)) {
                    // Industry is offered only once industry averages have loaded.
                    ComparisonType.entries
                        .filter { it != ComparisonType.Industry || state.industryAverages != null }
                        .forEach { type ->
                            FilterChip(
                                selected = state.compareMetrics == type,
                                onClick = { viewModel.setCompareMetrics(type) },
                                label = { Text(stringResource(type.titleRes)) },
                            )
                        }
                }
                // A null period choice is ignored; any other period reloads only this section
                // through its own load call.
                ContentCardForDatePeriod(
                    period = state.totalSentPeriod,
                    onPeriodSelected = { if (it != null) viewModel.loadTotalSent(it) },
                ) {
                    // This card also gets the industry averages, comparison metrics and chosen
                    // comparison, so its rates can be set against them. Its retry reloads only
                    // this section.
                    TotalSentCard(
                        AnnotatedString(stringResource(R.string.reporting_total_sent_description)),
                        state.totalSent, state.industryAverages, state.comparisonMetrics, state.compareMetrics,
                        state.totalSentLoadState, viewModel::reloadTotalSent,
                    )
                }
                ContentCardForDatePeriod(
                    period = state.opensByDevicePeriod,
                    onPeriodSelected = { if (it != null) viewModel.loadOpensByDevice(it) },
                ) {
                    // The opens and clicks cards take only their data, their section's load state
                    // and that section's reload.
                    OpensByDeviceCard(
                        AnnotatedString(stringResource(R.string.reporting_opens_by_device_description)),
                        state.opensByDevice, state.opensByDeviceLoadState, viewModel::reloadOpensByDevice,
                    )
                }
                ContentCardForDatePeriod(
                    period = state.clicksByDevicePeriod,
                    onPeriodSelected = { if (it != null) viewModel.loadClicksByDevice(it) },
                ) {
                    ClicksByDeviceCard(
                        AnnotatedString(stringResource(R.string.reporting_clicks_by_device_description)),
                        state.clicksByDevice, state.clicksByDeviceLoadState, viewModel::reloadClicksByDevice,
                    )
                }
            }
        }
    }
}
