/*
 * Renders one SMS campaign's details with Jetpack Compose and connects them to the
 * DorsaTecDetailsStore held by the view model. DorsaTecDetailsScreen collects the store's state
 * stream into Compose state, sends OpenDetails when it opens, and listens for the store's one-off
 * effects while it stays composed. User input reaches the store as actions: pull-to-refresh sends
 * RetryLoad and dismissing the error banner sends DismissErrorBanner. DorsaTecDetails holds no
 * state of its own and draws whatever state it receives.
 */
package app.sms.campaigndetails

import android.content.Context
import android.content.res.Resources
import android.text.format.DateFormat
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.banner.showBanner as Banner
import app.banner.BannerType
import app.campaign.CampaignSnapshot
import app.campaign.details.BasicCampaignInfo
import app.campaign.details.CampaignDetailsThumbnail
import app.campaign.details.CampaignMetrics
import components.LoadingOverlay as LoadingIndicator
import app.campaigns.picker.LocalRelativeDateFormatter
import app.ui.Toaster as UiMessages
import app.sms.R
import io.reactivex.rxjava3.disposables.Disposable
import java.time.LocalDateTime
import java.time.ZoneId

private fun popBack(navController: NavController) { navController.popBackStack() }

private fun sendDismissEvent(viewModel: DorsaTecDetailsViewModel) {
    viewModel.store.actions.accept(DorsaTecDetailsStore.Action.DismissErrorBanner)
}

private fun sendLoadEvent(viewModel: DorsaTecDetailsViewModel) {
    viewModel.store.actions.accept(DorsaTecDetailsStore.Action.RetryLoad)
}

/**
 * Routes each effect from the store to showErrorBanner. The caller must dispose the returned
 * Disposable, or the subscription outlives the screen.
 */
private fun observeSideEffects(viewModel: DorsaTecDetailsViewModel, resources: Resources, context: Context): Disposable =
    viewModel.store.effects().subscribe { showErrorBanner(resources, context, it) }

/**
 * Shows a toast rather than the in-screen banner. The effect's string resource id is resolved
 * against the current resources at display time.
 */
private fun showErrorBanner(resources: Resources, context: Context, effect: DorsaTecDetailsStore.Effect) {
    when (effect) {
        is DorsaTecDetailsStore.Effect.ShowFailureMessage -> {
            UiMessages.showToast(resources.getString(effect.errorMessageId), UiMessages.Type.ERROR, context)
        }
    }
}

/**
 * Every value comes from screenState, and user input leaves only through the two callbacks. There
 * is no root container, so the loading overlay is placed in the caller's layout next to the
 * Column.
 */
@Composable
fun DorsaTecDetails(
    thumbnailUrl: String?,
    screenState: DorsaTecDetailsStore.State,
    onCampaignErrorBannerDismissed: () -> Unit,
    onMetricsItemClicked: (CampaignSnapshot) -> Unit
) {
    val scrollState = rememberScrollState()
    val is24 = DateFormat.is24HourFormat(LocalContext.current)
    val status = stringResource(R.string.sms_campaign_status)
    val dateLabel = ((screenState.dateLabel?.let { stringResource(it) }) ?: "")
    var date: String? = null
    // Without a timestamp, date stays null. With one, the timestamp is moved to the device's time
    // zone and the label goes in front of it. For example, label "Sent" gives "Sent <time>", and a
    // missing label leaves a leading space.
    if (screenState.timestamp != null) {
        val time = LocalDateTime.ofInstant(screenState.timestamp!!.toInstant(), ZoneId.systemDefault())
        val timeString = if (time != null) LocalRelativeDateFormatter.current.formatDateTime(time, use24Hour = is24) else null
        date = "$dateLabel $timeString"
    }
    Column(Modifier.verticalScroll(scrollState)) {
        // Only the dismiss callback clears the error flag through the store; this composable never
        // hides the banner on its own.
        if (screenState.isErrorBannerVisible) {
            Banner(BannerType.Error, stringResource(R.string.sms_campaign_details_error), onCampaignErrorBannerDismissed)
        }
        CampaignDetailsThumbnail(
            thumbnailUrl, {}, Modifier.sizeIn(maxHeight = 200.dp),
            defaultImagePainter = painterResource(R.drawable.sms_campaign_placeholder)
        ) {}
        BasicCampaignInfo(
            screenState.name, screenState.type,
            screenState.status, status, date,
            Modifier.padding(16.dp)
        ) {}
        // The divider and the metrics section appear together, and only when there is at least one
        // metric item.
        if (screenState.metricItems.isNotEmpty()) {
            Divider()
            CampaignMetrics(screenState.metricItems, onMetricClicked = onMetricsItemClicked)
        }
    }
    // Because it is emitted after the Column, the overlay sits on top of the content when the
    // parent is a Box, as it is in DorsaTecDetailsScreen.
    if (screenState.isBusy) {
        LoadingIndicator()
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DorsaTecDetailsScreen(
    thumbnailUrl: String?,
    vm: DorsaTecDetailsViewModel,
    navController: NavController
) {
    val scaffoldState = rememberScaffoldState()
    // refreshing is fixed to false, so the pull indicator never spins. A pull only sends
    // RetryLoad, and progress shows through isBusy instead.
    val pullRefreshState = rememberPullRefreshState(refreshing = false, onRefresh = { sendLoadEvent(vm) })
    val context = LocalContext.current
    val resources = LocalResources.current
    // Seeding with currentState gives the first frame real data before the stream has emitted
    // anything.
    val state by vm.store.stateUpdates.subscribeAsState(vm.store.currentState)
    // The constant key runs this once when the screen enters composition, not on each
    // recomposition, so OpenDetails is sent once per visit.
    LaunchedEffect(true) { vm.store.actions.accept(DorsaTecDetailsStore.Action.OpenDetails) }
    // Subscribes once and wraps the subscription in Disposer, so it is disposed when the screen
    // leaves composition.
    DisposableEffect(true) { Disposer(observeSideEffects(vm, resources, context)) }
    Scaffold(
        Modifier.fillMaxSize(),
        scaffoldState,
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        state.name, Modifier,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.h6
                    )
                },
                navigationIcon = { IconButton(onClick = { popBack(navController) }) { Icon(Icons.Filled.ArrowBack, null) } },
                actions = {}
            )
        }
    ) { padding ->
        Box(Modifier.padding(padding).pullRefresh(pullRefreshState)) {
            DorsaTecDetails(thumbnailUrl, state, { sendDismissEvent(vm) }, {})
            PullRefreshIndicator(false, pullRefreshState, Modifier.align(Alignment.TopCenter))
        }
    }
}
