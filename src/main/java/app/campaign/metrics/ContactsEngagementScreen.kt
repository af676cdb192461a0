/*
 * Shows the contacts who took part in one tracking activity of a sent campaign, such as opens,
 * clicks or bounces, as a paged list. State comes from the presenter's Rx stream, and each user
 * choice is sent back as an Action on viewModel.actions. These choices include the activity type,
 * the clicked link, pull-to-refresh and tapping a contact. The presenter answers with State
 * updates and one-off Effects, which this screen turns into navigation or an error toast. The
 * selected link is also kept locally, so the per-link heading can show its counts and URL.
 */
package app.campaign.metrics

import android.text.format.DateFormat
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.compose.StatusLabel
import app.compose.ToolbarTitle
import campaign.CampaignStatus
import campaign.CampaignType
import campaign.content.ClickThroughDetails
import campaign.content.TrackingActivityData
import campaign.content.TrackingActivityData.TrackingActivityType
import campaigns.dashboard.categoryOf
import campaigns.dashboard.getStringResource
import campaigns.dashboard.statusColor
import campaigns.dashboard.statusContentColor
import app.contentunavailable.FilterMenu
import java.time.LocalDateTime
import java.time.ZoneId
import app.campaigns.picker.LocalRelativeDateFormatter
import app.ui.Toaster
import resources.R
import theme.LinkTextColor
import app.contentunavailable.TextPrimaryColor as PrimaryTextColor
import app.theme.SecondaryTextColor

/**
 * Renders the top bar, the status line, the type and link filter menus, an optional clicks
 * heading, and either the paged contact list or an empty state. It also listens for presenter
 * effects for as long as it stays in composition.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ContactEngagementScreen(
    viewModel: CampaignMetricsPresenter,
    navHostController: NavHostController,
    onNavigateToContactDetails: (String) -> Unit,
) {
    // Read once per composition from the device setting. It decides whether sent and activity
    // times are shown in 24-hour form.
    val is24HourFormat = DateFormat.is24HourFormat(LocalContext.current)

    // The presenter's current state is the initial value, so the first frame has data before the
    // stream emits.
    val state by viewModel.state.subscribeAsState(viewModel.currentState)
    // When true, the OPENS type is labelled as total opens instead of plain opens; see categoryOf.
    val showTotalOpens = state.mppOpensDiffEnabled

    // The indicator is never marked as refreshing here. A pull only sends RetryRequested, and the
    // presenter decides what to reload.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = false,
        onRefresh = { viewModel.actions.accept(CampaignMetricsPresenter.Action.RetryRequested) },
    )

    val refreshRequested = remember { mutableStateOf(false) }

    // The key is constant, so CloseRequested is sent once when the screen enters composition and
    // not again on recomposition.
    LaunchedEffect(true) {
        viewModel.actions.accept(CampaignMetricsPresenter.Action.CloseRequested)
    }

    Column {
        TopAppBar(
            title = { ToolbarTitle(state.name) },
            navigationIcon = {
                IconButton(onClick = { navHostController.popBackStack() }) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = null)
                }
            },
            actions = {},
        )

        // The pull-refresh modifier wraps the whole area under the top bar, so a pull anywhere in
        // the list or empty state triggers onRefresh.
        Box(modifier = Modifier.fillMaxSize().pullRefresh(pullRefreshState)) {
            // Collected inside the Box, so the paging flow follows whatever state.pageData the
            // presenter currently holds.
            val contacts = state.pageData.collectAsLazyPagingItems()
            // Only refresh and append are checked. A prepend in progress does not count as
            // loading.
            val isLoading = contacts.loadState.refresh == LoadState.Loading ||
                contacts.loadState.append is LoadState.Loading

            // Refreshes the paged items only while the flag is true, then resets it, so a single
            // request causes a single refresh.
            LaunchedEffect(refreshRequested) {
                if (refreshRequested.value) {
                    contacts.refresh()
                    refreshRequested.value = false
                }
            }

            // Runs again each time isLoading flips, so the presenter gets one PageLoading per
            // change rather than one per recomposition.
            LaunchedEffect(isLoading) {
                viewModel.actions.accept(CampaignMetricsPresenter.Action.PageLoading(isLoading))
            }

            // This is the link chosen on this screen. onLinkItemSelected sets it and
            // onMetricItemSelected clears it. It is plain remember, so it survives recomposition
            // but is lost when the Box leaves composition, while the presenter still holds
            // urlId.
            val localClicksUrl = remember { mutableStateOf<ClickThroughDetails?>(null) }

            val selectedType = state.trackingActivityDataType
            val categoryName = state.type.categoryOf().name
            // For a resent campaign, the resent label replaces the sent label. Example: "Sent"
            // followed by the relative date text from LocalRelativeDateFormatter.
            val sentLabel = if (state.resend) {
                stringResource(R.string.campaign_resent_label)
            } else {
                stringResource(R.string.campaign_sent_label)
            }
            // The sent date is converted to local time in the device's default zone before
            // formatting.
            val sentTimeText = "$sentLabel ${
                LocalDateTime.ofInstant(state.sentDate.toInstant(), ZoneId.systemDefault())?.let {
                    LocalRelativeDateFormatter.current.formatDateTime(it, use24Hour = is24HourFormat)
                }
            }"

            Column {
                // categoryName is passed into ActivitySentStatus's resendNote slot and shows
                // before the dot separator. sentTimeText shows after it.
                ActivitySentStatus(
                    state.status,
                    state.type,
                    categoryName,
                    sentTimeText,
                )

                // The filter row scrolls sideways, so the second menu stays reachable when both
                // menus are wider than the screen.
                Row(
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .height(IntrinsicSize.Min)
                        .fillMaxWidth()
                        .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // state.items must not be empty. If no item matches the current type, first()
                    // is the fallback, and it would throw on an empty list.
                    val trackingTypeItems = state.items
                    val selectedTrackingItem = trackingTypeItems.firstOrNull { it.value == selectedType }
                        ?: state.items.first()
                    // A selection reaches the presenter only when it differs from selectedType;
                    // see onMetricItemSelected.
                    FilterMenu(
                        trackingTypeItems,
                        selectedTrackingItem,
                        { selectedItem ->
                            onMetricItemSelected(selectedType, viewModel, localClicksUrl, selectedItem as ContactsEngagementFilterItem)
                        },
                    )

                    // The link menu appears only for the CLICKS type and only when the state can
                    // build at least one link item.
                    if (selectedType == TrackingActivityType.CLICKS && state.buildItems().isNotEmpty()) {
                        val clickUrlItems = state.buildItems()
                        // The match is by urlId. An item whose value is null matches when
                        // the presenter's urlId is also null.
                        val selectedClickItem = clickUrlItems.firstOrNull {
                            (it.value as? ClickThroughDetails)?.urlId == state.urlId
                        } ?: clickUrlItems.first()
                        // Picking a link updates both the local selection and the presenter's
                        // urlId; see onLinkItemSelected.
                        FilterMenu(
                            clickUrlItems,
                            selectedClickItem,
                            { selectedItem ->
                                onLinkItemSelected(viewModel, state, localClicksUrl, selectedItem as ContactsEngagementFilterItem)
                            },
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                        )
                    }
                }

                // This heading counts unique clicks over all links. It is hidden once a single
                // link is chosen, because the per-link block below takes its place.
                if (
                    state.getClicksCount() > 0L &&
                    selectedType == TrackingActivityType.CLICKS &&
                    localClicksUrl.value == null
                ) {
                    // The count serves both as the plural quantity and as the format argument. It
                    // is converted from Long to Int for the resource call.
                    Text(
                        text = LocalResources.current.getQuantityString(
                            R.plurals.unique_clicks_count,
                            state.getClicksCount().toInt(),
                            state.getClicksCount().toInt(),
                        ),
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
                        color = PrimaryTextColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }

                // This block shows only when a link is chosen locally. Its counts come from the
                // chosen ClickThroughDetails, not from the presenter state.
                if (selectedType == TrackingActivityType.CLICKS && localClicksUrl.value != null) {
                    Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp)) {
                        Text(
                            text = LocalResources.current.getQuantityString(
                                R.plurals.url_clicks_count,
                                localClicksUrl.value!!.uniqueClicks,
                                localClicksUrl.value!!.uniqueClicks,
                            ),
                            color = PrimaryTextColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                        )
                        // The link URL is shown as it stands, in the link colour. This Text has no
                        // click handler.
                        Text(
                            text = localClicksUrl.value!!.linkUrl,
                            color = LinkTextColor,
                            fontSize = 16.sp,
                        )
                    }
                }

                // Empty when paging finished without results or the first load failed
                if (
                    contacts.itemCount == 0 &&
                    ((contacts.loadState.prepend as? LoadState.NotLoading)?.endOfPaginationReached == true ||
                        contacts.loadState.refresh is LoadState.Error)
                ) {
                    // Unique opens use the label of all opens here
                    ShowEmptyStateScreen(
                        stringResource(
                            if (categoryOf(selectedType, showTotalOpens) ==
                                categoryOf(TrackingActivityType.UNIQUE_OPENS, showTotalOpens)
                            ) {
                                // For example, with showTotalOpens true an empty UNIQUE_OPENS list
                                // gives the title built from tracking_type_total_opens.
                                categoryOf(TrackingActivityType.OPENS, showTotalOpens)
                            } else {
                                categoryOf(selectedType, showTotalOpens)
                            }
                        )
                    )
                } else {
                    // Shown whenever the empty condition fails, including during the first load
                    // while itemCount is still zero.
                    TrackingContactList(
                        contactDetails = contacts,
                        onUserClick = { item -> onContactClicked(viewModel, item) },
                    )
                }
            }

            // Sits at the top centre over the content. Because refreshing is false, it only shows
            // while the user is pulling.
            PullRefreshIndicator(
                refreshing = false,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
            )
        }
    }

    // Context and resources are read during composition, because the effect callback below runs
    // outside it and cannot read composition locals.
    val context = LocalContext.current
    val resources = LocalResources.current
    // Subscribes once for the life of the screen. onDispose ends the subscription, so effects
    // arriving after the screen leaves are not handled.
    DisposableEffect(true) {
        val disposable = viewModel.effects.subscribe { effect ->
            when (effect) {
                is CampaignMetricsPresenter.Effect.LaunchContactDetails -> {
                    // Only the contact id leaves this screen; the caller decides where it
                    // navigates.
                    onNavigateToContactDetails(effect.trackingActivityData.contactId)
                }
                is CampaignMetricsPresenter.Effect.ShowFailureMessage -> {
                    // messageId is a string resource id and is resolved to text before the toast
                    // is shown.
                    Toaster.showToast(
                        resources.getString(effect.messageId),
                        Toaster.Type.ERROR,
                        context,
                    )
                }
            }
        }
        onDispose { disposable.dispose() }
    }
}

/**
 * Called when a type is picked. newFilterName holds the type selected now. Nothing is sent if the
 * same type is picked again, so the same type never causes a reload.
 */
private fun onMetricItemSelected(
    newFilterName: TrackingActivityType,
    viewModel: CampaignMetricsPresenter,
    newSelectedItem: MutableState<ClickThroughDetails?>,
    item: ContactsEngagementFilterItem
) {
    // item.value must be a TrackingActivityType; the cast below throws otherwise.
    if (item.value != newFilterName) {
        viewModel.actions.accept(
            CampaignMetricsPresenter.Action.TrackingTypeChanged(item.value as TrackingActivityType)
        )
        // Clears the locally chosen link, so a later return to CLICKS starts with the all-links
        // heading rather than an old link.
        newSelectedItem.value = null
    }
}

/**
 * Called when a link is picked. The pick is compared with the presenter's urlId, not with the
 * local selection, to decide whether anything changed.
 */
private fun onLinkItemSelected(
    viewModel: CampaignMetricsPresenter,
    scheduleData: CampaignMetricsPresenter.State,
    newSelectedItem: MutableState<ClickThroughDetails?>,
    item: ContactsEngagementFilterItem
) {
    // Picking the link the presenter already holds does nothing. If the item's value is not
    // ClickThroughDetails, its urlId counts as null.
    if ((item.value as? ClickThroughDetails)?.urlId != scheduleData.urlId) {
        // If the value is not ClickThroughDetails, the local selection becomes null and the
        // unique-clicks heading returns.
        newSelectedItem.value = item.value as? ClickThroughDetails

        // The urlId sent can be null, matching an item that carries no ClickThroughDetails.
        viewModel.actions.accept(
            CampaignMetricsPresenter.Action.ClickUrlChanged((item.value as? ClickThroughDetails)?.urlId)
        )
    }
}

/**
 * Sends the tapped row to the presenter. Navigation happens later, through the LaunchedEffect
 * effect in the effects subscription.
 */
private fun onContactClicked(
    viewModel: CampaignMetricsPresenter,
    item: TrackingActivityData
) = viewModel.actions.accept(
    CampaignMetricsPresenter.Action.ContactItemClicked(item)
)

/**
 * message is a tracking type label inserted into the empty-state title. The column scrolls
 * vertically, so pull-to-refresh still gets drag events when the content is short.
 */
@Composable
private fun ShowEmptyStateScreen(
    message: String,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
    ) {
        Text(
            text = stringResource(R.string.contacts_engagement_empty_title, message),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            color = SecondaryTextColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )

        Text(
            text = stringResource(R.string.contacts_engagement_empty_message),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            color = SecondaryTextColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}

/**
 * One contact row: an optional full name, then the email address, then the activity time.
 */
@Composable
private fun TrackingContactItem(
    item: TrackingActivityData,
    modifier: Modifier = Modifier,
) {
    val is24HourFormat = DateFormat.is24HourFormat(LocalContext.current)
    // createdTime is turned into local date and time in the device's default zone before
    // formatting.
    val time = LocalDateTime.ofInstant(item.createdTime.toInstant(), ZoneId.systemDefault())
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The name line appears only when both the first and last names are non-blank. A contact
        // with only one of them shows no name line.
        if (!item.firstName.isBlank() && !item.lastName.isBlank()) {
            Text(
                text = "${item.firstName} ${item.lastName}",
                color = PrimaryTextColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1
            )
        }

        // A missing email address is shown as an empty line, not left out, so every row keeps the
        // same shape.
        Text(
            text = item.emailAddress ?: "",
            color = SecondaryTextColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
        )

        Text(
            text = LocalRelativeDateFormatter.current.formatDateTime(time, use24Hour = is24HourFormat),
            color = SecondaryTextColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}

/**
 * Reading contactDetails[index] lets the paging library load more data as rows come into view.
 * Null placeholders are skipped, so they render no row and no divider.
 */
@Composable
private fun TrackingContactList(
    contactDetails: LazyPagingItems<TrackingActivityData>,
    onUserClick: (TrackingActivityData) -> Unit
) {
    LazyColumn {
        items(contactDetails.itemCount) { index ->
            val item = contactDetails[index]
            if (item != null) {
                TrackingContactItem(
                    item = item,
                    modifier = Modifier.clickable { onUserClick(item) },
                )
                Divider()
            }
        }
    }
}

/**
 * Maps a tracking type to its label resource. Proxy opens and unique proxy opens share one label,
 * as do confirmed and unique confirmed opens. Types not listed fall back to the other label.
 */
private fun categoryOf(itemType: TrackingActivityType, showTotalOpens: Boolean): Int {
    return when (itemType) {
        TrackingActivityType.UNIQUE_OPENS -> R.string.tracking_type_unique_opens
        // showTotalOpens changes only the OPENS label. UNIQUE_OPENS keeps its own label here.
        TrackingActivityType.OPENS -> if (showTotalOpens) {
            R.string.tracking_type_total_opens
        } else {
            R.string.tracking_type_opens
        }
        TrackingActivityType.UNIQUE_PROXY_OPENS -> R.string.tracking_type_proxy_opens
        TrackingActivityType.PROXY_OPENS -> R.string.tracking_type_proxy_opens
        TrackingActivityType.UNIQUE_CONFIRMED_OPENS -> R.string.tracking_type_confirmed_opens
        TrackingActivityType.CONFIRMED_OPENS -> R.string.tracking_type_confirmed_opens
        TrackingActivityType.CLICKS -> R.string.tracking_type_clicks
        TrackingActivityType.DID_NOT_OPENS -> R.string.tracking_type_did_not_open
        TrackingActivityType.SENDS -> R.string.tracking_type_sends
        TrackingActivityType.FORWARDS -> R.string.tracking_type_forwards
        TrackingActivityType.OPTOUTS -> R.string.tracking_type_optouts
        TrackingActivityType.BOUNCES -> R.string.tracking_type_bounces
        else -> R.string.tracking_type_other
    }
}

/**
 * One status row: a coloured status chip, then resendNote, a dot separator and sentTimeText. The
 * chip's text and colours depend on both the status and the campaign type.
 */
@Composable
private fun ActivitySentStatus(
    groupedTypes: CampaignStatus,
    selectedFilterName: CampaignType,
    resendNote: String,
    sentTimeText: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Absolute.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The same status and type pair drives the text, content colour and background colour, so
        // the three always stay consistent.
        StatusLabel(
            groupedTypes.getStringResource(selectedFilterName),
            groupedTypes.statusContentColor(selectedFilterName),
            groupedTypes.statusColor(selectedFilterName),
        )

        Text(
            text = resendNote,
            modifier = Modifier,
            color = SecondaryTextColor,
            fontSize = 14.sp,
            fontStyle = FontStyle.Italic,
        )

        Text(
            text = "\u00b7",
            color = SecondaryTextColor,
            fontSize = 16.sp,
            fontStyle = FontStyle.Italic,
            fontWeight = FontWeight.Bold,
        )

        Text(
            text = sentTimeText,
            modifier = Modifier,
            color = SecondaryTextColor,
            fontSize = 14.sp,
            fontStyle = FontStyle.Italic,
        )
    }
}
