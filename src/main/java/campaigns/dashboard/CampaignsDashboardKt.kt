/*
 * Builds the campaigns dashboard in Compose: a top bar, an optional info banner, a row of filter
 * menus and a paged campaign list, with empty, error and loading states. CampaignsDashboardScreen
 * reads state from the view model's stateFlow and sends every user action back as an Action
 * through vm.actions. Refresh and scroll-to-top are one-shot flags: CampaignsList acts on them and
 * then reports back so the view model can clear them. A guided tour runs across the screen: the
 * guide repository emits the active flyout id, entries 0, 1 and 2 of getFlyoutIds are the
 * navigation, filter and action flyouts, and button taps or dismissals advance or complete the
 * tour.
 */
package campaigns.dashboard

import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.compose.runtime.collectAsState
import app.campaign.CampaignDetails
import app.campaign.ValreDex
import app.campaign.StatusFilter
import app.compose.EmptyState
import app.compose.ErrorState
import components.LoadingOverlay
import app.compose.clickableItem
import app.contentunavailable.FilterMenu
import app.theme.StepNumberColor as accentColor
import kotlinx.coroutines.launch
import campaign.ContactSortField
import app.dmarc.InfoBanner
import app.campaigns.picker.NavDestination
import app.campaigns.picker.R
import app.flyout.Flyout
import app.flyout.addFlyoutStateHandler
import app.flyout.campaignsDashboardGuide
import app.flyout.rememberFlyoutState

/**
 * The default throws, so every composable that reads this local, CampaignsList included, must run
 * under a CompositionLocalProvider that supplies a CampaignUIRegistry; otherwise it fails on its
 * first read.
 */
val LocalCampaignUIRegistry: ProvidableCompositionLocal<CampaignUIRegistry> = staticCompositionLocalOf {
    throw IllegalStateException("No CampaignComposableRegistry provided")
}

/**
 * Shows the loaded campaigns, each row drawn by the CampaignUIRegistry from
 * LocalCampaignUIRegistry, plus a retry footer after a load error; the flag parameters are
 * requests that the callbacks acknowledge.
 */
@Composable
fun CampaignsList(
    campaigns: LazyPagingItems<ValreDex>,
    refreshRequested: Boolean,
    scrollToTopRequested: Boolean,
    onItemClicked: (CampaignDetails) -> Unit,
    onItemThumbnailClicked: (CampaignDetails) -> Unit,
    onScrolledTopTop: () -> Unit,
    onRefreshRequestDone: () -> Unit,
    onRetry: () -> Unit,
) {
    val listState = rememberLazyListState()
    // The effect restarts only when the flag changes, so a request that stays true does not scroll
    // again; onScrolledTopTop runs after the animation finishes, letting the caller reset the
    // flag.
    LaunchedEffect(scrollToTopRequested) {
        if (scrollToTopRequested) {
            listState.animateScrollToItem(0)
            onScrolledTopTop()
        }
    }
    // Scrolls to the top before refreshing the pager so the reloaded first page is in view, then
    // reports that the request was handled.
    LaunchedEffect(refreshRequested) {
        if (refreshRequested) {
            listState.animateScrollToItem(0)
            campaigns.refresh()
            onRefreshRequestDone()
        }
    }
    LazyColumn(modifier = Modifier.fillMaxWidth(), state = listState) {
        // Reading campaigns[index] may trigger a page load; a null placeholder for an item not yet
        // loaded produces no row at that position.
        items(count = campaigns.itemCount) { index ->
            val valreDex = campaigns[index]
            if (valreDex != null) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickableItem(onClick = { onItemClicked(valreDex.campaignDetails) })
                ) {
                    // Read inside each item, so this throws unless a CampaignUIRegistry is
                    // provided above the list.
                    val navigator = LocalCampaignUIRegistry.current
                    // The registry draws the item content; the thumbnail lambda passes the item's
                    // campaignDetails, which is separate from the whole-row click above.
                    navigator.DashboardItem(
                        valreDex,
                        Modifier.fillMaxWidth().padding(16.dp),
                        { onItemThumbnailClicked(valreDex.campaignDetails) },
                        { },
                    )
                    // Aligned to the bottom of the Box, so the divider overlays the lower edge of
                    // the item content instead of adding height below it.
                    HorizontalDivider(modifier = Modifier.align(Alignment.BottomCenter))
                }
            }
        }
        // Footer with a retry row when loading more pages failed
        if (campaigns.loadState.refresh is LoadState.Error || campaigns.loadState.append is LoadState.Error) {
            // Also covers refresh errors while items are already shown; when a refresh fails with
            // no items, the screen shows ErrorState instead of this list.
            item {
                PageErrorItem(onRetry = onRetry)
            }
        }
    }
}

/**
 * A full-width, centred retry row: tapping anywhere on it calls onRetry.
 */
@Composable
private fun PageErrorItem(onRetry: () -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onRetry() }
            .padding(vertical = 24.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative; the text next to it carries the meaning.
        Icon(
            painter = painterResource(R.drawable.ic_retry),
            contentDescription = null,
            modifier = Modifier.padding(horizontal = 8.dp),
            tint = accentColor
        )
        Text(
            text = stringResource(R.string.page_error_retry),
            color = accentColor,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.ExtraLight,
            lineHeight = 22.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Three dropdowns for campaign type, status and sort order, plus the tour's filter flyout; each
 * callback fires only when the chosen value differs from the current one.
 */
@Composable
fun CampaignFilter(
    selectedCampaignType: CampaignFilterItem,
    selectedStatus: StatusFilter?,
    selectedSortOrder: Pair<ContactSortField, Boolean>,
    showFlyout: Boolean,
    onCampaignTypeChanged: (CampaignFilterItem) -> Unit,
    onStatusChanged: (StatusFilter?) -> Unit,
    onSortOrderChanged: (Pair<ContactSortField, Boolean>) -> Unit,
    modifier: Modifier = Modifier,
    onExpandedChange: (Boolean) -> Unit = {},
) {
    val scope = rememberCoroutineScope()
    val flyoutRepository = LocalContext.current.campaignsDashboardGuide
    // Null until the guide flow emits, so no flyout id matches on the first frame.
    val activeFlyoutKey by produceState<String?>(initialValue = null) {
        flyoutRepository.getFlyoutIdFlow().collect { value = it }
    }
    val flyoutState = rememberFlyoutState()
    // Entry 1 of getFlyoutIds is the filter flyout, so the list must hold at least two entries.
    val filterFlyout = flyoutRepository.getFlyoutIds()[1]
    // Reassigned on every recomposition: the flyout can be dismissed only while it is the active
    // tour step and the caller allows it.
    flyoutState.dismissable = (filterFlyout.id == activeFlyoutKey && showFlyout)
    Column {
        Row(
            modifier = modifier
                .height(IntrinsicSize.Min)
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The status choices depend on the selected campaign type; selectedCampaignType.value
            // must not be null, and a type missing from tabFilters gives an empty list.
            val statusFilters = tabFilters[selectedCampaignType.value!!] ?: emptyList()
            // This menu carries the flyout state handler, linking the filter flyout to it; a
            // selected type not found in filterItems falls back to the first item.
            FilterMenu(
                modifier = Modifier
                    .addFlyoutStateHandler(flyoutState)
                    .testTag(stringResource(R.string.campaign_type_filter_test_tag)),
                items = filterItems,
                selectedItem = filterItems.firstOrNull { it == selectedCampaignType } ?: filterItems.first(),
                onItemSelected = { selectedItem ->
                    if (selectedItem != selectedCampaignType) {
                        onCampaignTypeChanged(selectedItem as CampaignFilterItem)
                    }
                },
                onExpandedChange = onExpandedChange
            )
            // Items are matched on their value, so a null selectedStatus selects the item whose
            // value is null; with no match the first status item is shown.
            FilterMenu(
                modifier = Modifier.testTag(stringResource(R.string.status_filter_test_tag)),
                items = statusFilters,
                selectedItem = statusFilters.firstOrNull { it.value == selectedStatus } ?: statusFilters.first(),
                onItemSelected = { selectedItem ->
                    if ((selectedItem as CampaignFilterItem).value != selectedStatus) {
                        onStatusChanged(selectedItem.value as StatusFilter?)
                    }
                },
                onExpandedChange = onExpandedChange
            )
            // Each option's value is a Pair of sort field and ascending flag; first throws unless
            // the current sort order matches one option, and an option whose value is null is
            // never reported.
            FilterMenu(
                modifier = Modifier.testTag(stringResource(R.string.sort_filter_test_tag)),
                items = sortOptions,
                selectedItem = sortOptions.first {
                    (it.value as Pair<*, *>?)?.first == selectedSortOrder.first && (it.value as Pair<*, *>).second == selectedSortOrder.second
                },
                onItemSelected = { selectedItem ->
                    @Suppress("UNCHECKED_CAST")
                    val sortOrder = (selectedItem as CampaignFilterItem).value as Pair<ContactSortField, Boolean>?
                    if (sortOrder != null) {
                        onSortOrderChanged(sortOrder)
                    }
                },
                onExpandedChange = onExpandedChange
            )
        }
    }
    // Drawn after the Column; its button moves the tour to the next step, while a dismissal marks
    // the whole tour completed.
    Flyout(
        flyoutItem = filterFlyout,
        flyoutState = flyoutState,
        modifier = Modifier.testTag(stringResource(R.string.flyout_test_tag)),
        onButtonClick = {
            scope.launch { flyoutRepository.advanceToNextFlyout() }
        },
        onDismiss = { _ ->
            scope.launch { flyoutRepository.markFlyoutCompleted() }
        }
    )
}

/**
 * Top-level screen: collects view model state, maps UI events to actions and decides which content
 * state to show.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterialApi::class)
@Composable
fun CampaignsDashboardScreen(
    vm: CampaignListViewModel,
    bundle: Bundle? = null,
    onNavigationIconClicked: () -> Unit,
    onOpenWebUrl: (String) -> Unit,
    onItemClicked: (CampaignDetails) -> Unit,
) {
    val scope = rememberCoroutineScope()
    val flyoutRepository = LocalContext.current.campaignsDashboardGuide
    val activeFlyoutKey by produceState<String?>(initialValue = null) {
        flyoutRepository.getFlyoutIdFlow().collect { value = it }
    }
    // Uses vm.initialState until stateFlow emits.
    val state by vm.stateFlow.collectAsState(vm.initialState)
    // refreshing is always false, so the indicator never stays in a refreshing state; the pull
    // only sends PullToRefresh, and the reload happens later through state.refreshRequested in
    // CampaignsList.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = false,
        onRefresh = { vm.actions.accept(CampaignListViewModel.Action.PullToRefresh) }
    )
    // True while any filter menu is open; it hides the tour flyouts so they do not cover the
    // dropdown.
    var filtersExpanded by remember { mutableStateOf(false) }
    var refreshRequested by remember { mutableStateOf(false) }
    var scrollToTopRequested by remember { mutableStateOf(false) }
    val navigationFlyoutState = rememberFlyoutState()
    // Entries 0, 1 and 2 are the navigation, filter and action steps, so getFlyoutIds needs at
    // least three entries.
    val navigationFlyout = flyoutRepository.getFlyoutIds()[0]
    val filterFlyout = flyoutRepository.getFlyoutIds()[1]
    val actionFlyoutState = rememberFlyoutState()
    val actionFlyout = flyoutRepository.getFlyoutIds()[2]
    // A flyout can be dismissed only while its id is the active step, loading has finished and no
    // filter menu is open.
    navigationFlyoutState.dismissable = (
        navigationFlyout.id == activeFlyoutKey && !state.isLoading && !filtersExpanded
    )
    actionFlyoutState.dismissable = (
        actionFlyout.id == activeFlyoutKey && !state.isLoading && !filtersExpanded
    )
    // Copies the one-shot flags from the latest state on every recomposition; CampaignsList acts
    // when they change.
    refreshRequested = state.refreshRequested
    scrollToTopRequested = state.scrollToTopRequested
    // The key never changes, so this runs once each time the screen enters composition, and only
    // sends EnterScreen if the view model already has campaigns.
    LaunchedEffect(true) {
        if (vm.hasCampaigns) {
            vm.actions.accept(CampaignListViewModel.Action.EnterScreen(bundle))
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.menu_item_4_title)) },
                navigationIcon = {
                    IconButton(onClick = {
                        onNavigationIconClicked()
                        if (activeFlyoutKey == navigationFlyout.id) {
                            // Opening the navigation menu during the navigation step counts as
                            // finishing that step.
                            scope.launch { flyoutRepository.advanceToNextFlyout() }
                        }
                    }) {
                        Icon(
                            imageVector = Icons.Default.Menu,
                            contentDescription = null,
                            modifier = Modifier.addFlyoutStateHandler(navigationFlyoutState)
                        )
                    }
                },
                actions = {
                    CompositionLocalProvider(LocalContentAlpha provides 1.0f) {
                        // The action step is the last of the three, so acting on it during that
                        // step completes the tour instead of advancing it.
                        IconButton(onClick = {
                            vm.actions.accept(
                                CampaignListViewModel.Action.ToolbarActionClicked(NavDestination.Campaigns)
                            )
                            if (activeFlyoutKey == actionFlyout.id) {
                                scope.launch { flyoutRepository.markFlyoutCompleted() }
                            }
                        }) {
                            Icon(
                                imageVector = Icons.Default.AccountCircle,
                                contentDescription = null,
                                modifier = Modifier.addFlyoutStateHandler(actionFlyoutState)
                            )
                        }
                    }
                }
            )
        }
    ) { padding ->
        Box(modifier = Modifier.padding(padding).pullRefresh(pullRefreshState)) {
            // Collected on each recomposition from state.campaigns; a new flow object in state
            // restarts paging collection.
            val pagingItems = state.campaigns.collectAsLazyPagingItems()
            Column {
                if (vm.showBanner) {
                    InfoBanner(vm.bannerType, stringResource(vm.bannerMessageRes), vm.bannerUrl, onOpenWebUrl)
                }
                // The filter flyout shares the not-loading and not-expanded conditions; opening a
                // menu during the filter step advances the tour.
                CampaignFilter(
                    selectedCampaignType = state.selectedCampaignType,
                    selectedStatus = state.selectedStatus,
                    selectedSortOrder = Pair(state.sort.order, state.sort.ascending),
                    showFlyout = !state.isLoading && !filtersExpanded,
                    onCampaignTypeChanged = {
                        vm.actions.accept(CampaignListViewModel.Action.SetCampaignTypeFilter(it))
                    },
                    onStatusChanged = {
                        vm.actions.accept(CampaignListViewModel.Action.SetStatusFilter(it))
                    },
                    onSortOrderChanged = {
                        vm.actions.accept(CampaignListViewModel.Action.SetSortOrder(it))
                    },
                    modifier = Modifier.padding(top = 8.dp),
                    onExpandedChange = { expanded ->
                        filtersExpanded = expanded
                        if (expanded && activeFlyoutKey == filterFlyout.id) {
                            scope.launch { flyoutRepository.advanceToNextFlyout() }
                        }
                    }
                )
                // Shows the empty state only when nothing is loaded and prepend reports NotLoading
                // with endOfPaginationReached true; for example, zero items while the first page
                // is still loading skips this branch.
                if (pagingItems.itemCount == 0 &&
                    (pagingItems.loadState.prepend as? LoadState.NotLoading)?.endOfPaginationReached == true
                ) {
                    EmptyState()
                } else if (pagingItems.itemCount == 0 &&
                    (pagingItems.loadState.prepend is LoadState.Error || pagingItems.loadState.refresh is LoadState.Error)
                ) {
                    val errorMessage = stringResource(R.string.campaigns_load_error)
                    ErrorState(errorMessage, { pagingItems.retry() })
                } else {
                    // Used in all other cases, including zero items while loading, so retry and
                    // refresh requests still reach the pager.
                    CampaignsList(
                        campaigns = pagingItems,
                        refreshRequested = refreshRequested,
                        scrollToTopRequested = scrollToTopRequested,
                        onItemClicked = onItemClicked,
                        onItemThumbnailClicked = {
                            vm.actions.accept(CampaignListViewModel.Action.PreviewCampaign(it))
                        },
                        onScrolledTopTop = {
                            vm.actions.accept(CampaignListViewModel.Action.ScrolledToTop)
                        },
                        onRefreshRequestDone = {
                            vm.actions.accept(CampaignListViewModel.Action.RefreshRequestHandled)
                        },
                        onRetry = { pagingItems.retry() }
                    )
                }
            }
            // Declared after the Column in the Box, so the overlay is drawn over the list and
            // filters.
            if (state.showProgressOverlay) {
                LoadingOverlay()
            }
            // Declared last in the Box so it is drawn above the content, centred at the top.
            PullRefreshIndicator(
                refreshing = false,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
    // The navigation step's button moves to the next step; a dismissal completes the tour.
    Flyout(
        flyoutItem = navigationFlyout,
        flyoutState = navigationFlyoutState,
        modifier = Modifier.testTag(stringResource(R.string.flyout_test_tag)),
        onButtonClick = {
            scope.launch { flyoutRepository.advanceToNextFlyout() }
        },
        onDismiss = { _ ->
            scope.launch { flyoutRepository.markFlyoutCompleted() }
        }
    )
    // Both the button and a dismissal complete the tour, because this is its final step.
    Flyout(
        flyoutItem = actionFlyout,
        flyoutState = actionFlyoutState,
        modifier = Modifier.testTag(stringResource(R.string.flyout_test_tag)),
        onButtonClick = {
            scope.launch { flyoutRepository.markFlyoutCompleted() }
        },
        onDismiss = { _ ->
            scope.launch { flyoutRepository.markFlyoutCompleted() }
        }
    )
}
