/*
 * Renders a contact's details screen: a header with the name and up to two status chips, three
 * tabs (details, lists, engagement) and a content area with pull-to-refresh. State comes from the
 * RxJava state stream of detailsReactor, and every user intent goes back as an action on
 * detailsReactor.actions. The one exception is the engagement-tab refresh, which goes to
 * engagementReactor. One-off navigation effects from detailsReactor are subscribed to for as long
 * as the screen is in composition, and handleEffect turns them into NavController navigation. The
 * private header helpers only lay out the strings they are given.
 */
package app.contactlists

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.compose.EmptyStateScreen
import app.compose.StatusLabel as StatusChip
import app.compose.PrimaryAppBarTextButton as TopBarTextButton
import app.design.isTabletScreen as isWideLayout
import app.contacts.R
import app.contentunavailable.StatusLabelBackgroundColor
import app.contentunavailable.StatusLabelTextColor
import ui.theme.AppFontFamily
import ui.theme.HeaderBackgroundColor
import app.contacts.dashboard.NavRoute
import app.contacts3.BooleanSupplier

@OptIn(ExperimentalMaterialApi::class, ExperimentalLayoutApi::class)
@Composable
fun ContactDetailsScreen(
    navController: NavController,
    detailsReactor: ContactDetailsStore,
    engagementReactor: ContactEngagementPresenter,
    hasAdvancedEmailPermissionsUseCase: BooleanSupplier,
    onNavigationIconClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    val resources = LocalResources.current
    val scaffoldState = rememberScaffoldState()
    // Collected as Compose state, so each emission recomposes the screen;
    // detailsReactor.currentState is what gets drawn until the stream emits for the first time.
    val state by detailsReactor.state.subscribeAsState(detailsReactor.currentState)
    // Pulling to refresh reloads the engagement data on the engagement tab and the contact otherwise.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = false,
        onRefresh = {
            if (state.selectedTabIndex == 2) {
                // Index 2 is the third Tab declared below, so this check has to move with the tab
                // order if tabs are reordered.
                engagementReactor.actions.accept(ContactEngagementPresenter.ContactEngagementAction.RefreshEngagements)
            } else {
                detailsReactor.actions.accept(ContactDetailsStore.Action.Refresh)
            }
        }
    )
    // Keyed on a constant, so ScreenShown is sent once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(true) {
        detailsReactor.actions.accept(ContactDetailsStore.Action.ScreenShown)
    }
    // Also keyed on a constant: one subscription lives while the screen is composed and is
    // disposed on leaving. Without the dispose, navigation effects would keep firing against this
    // NavController after the screen is gone.
    DisposableEffect(true) {
        val subscription = detailsReactor.effects.subscribe { effect ->
            handleEffect(navController, engagementReactor, effect)
        }
        onDispose { subscription.dispose() }
    }
    Scaffold(
        modifier = modifier,
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.contact_details)) },
                navigationIcon = {
                    IconButton(onClick = onNavigationIconClicked) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    if (state.hasContact) {
                        // The tap does two things: it reports EditTapped to the store, and it
                        // navigates straight away with detailsReactor.contactId. Navigation
                        // therefore does not wait for any effect from the store.
                        TopBarTextButton(stringResource(R.string.edit), {
                            detailsReactor.actions.accept(ContactDetailsStore.Action.EditTapped)
                            navController.navigate(NavRoute.EditContactRoute.buildUri(id = detailsReactor.contactId))
                        })
                    }
                },
                elevation = 0.dp
            )
        }
    ) { padding ->
        BoxWithConstraints(
            modifier = Modifier.consumeWindowInsets(padding).fillMaxHeight()
        ) {
            val isWide = isWideLayout()
            Column(
                modifier = Modifier.fillMaxSize().padding(padding),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The header and tab row exist only once a contact is loaded; while loading or on
                // error, only the content box below is shown.
                if (state.hasContact) {
                    ContactInfoHeader(
                        state.displayName,
                        state.getStatusResId(hasAdvancedEmailPermissionsUseCase())?.let { stringResource(it) },
                        state.statusResId?.let { stringResource(it) }
                    )
                    // The tabs keep no local selection. A tap sends SelectTab with the index and
                    // the localized title, and the highlight moves only when the store emits a new
                    // selectedTabIndex.
                    TabRow(selectedTabIndex = state.selectedTabIndex) {
                        Tab(
                            selected = state.selectedTabIndex == 0,
                            onClick = {
                                detailsReactor.actions.accept(
                                    ContactDetailsStore.Action.SelectTab(0, resources.getString(R.string.details))
                                )
                            },
                            text = { Text(stringResource(R.string.details)) }
                        )
                        Tab(
                            selected = state.selectedTabIndex == 1,
                            onClick = {
                                detailsReactor.actions.accept(
                                    ContactDetailsStore.Action.SelectTab(1, resources.getString(R.string.lists))
                                )
                            },
                            text = { Text(stringResource(R.string.lists)) }
                        )
                        Tab(
                            selected = state.selectedTabIndex == 2,
                            onClick = {
                                detailsReactor.actions.accept(
                                    ContactDetailsStore.Action.SelectTab(2, resources.getString(R.string.engagement))
                                )
                            },
                            text = { Text(stringResource(R.string.engagement)) }
                        )
                    }
                }
                // On wide layouts the content is limited in width and centered.
                val contentModifier = if (isWide) {
                    // Example: with 900dp available on a wide layout, the content is capped at
                    // 600dp and centered, leaving 150dp on each side; narrow layouts use the full
                    // width.
                    Modifier.sizeIn(maxWidth = 600.dp).align(Alignment.CenterHorizontally)
                } else {
                    Modifier.fillMaxWidth()
                }
                // weight(1f) gives this box all the height left below the header and tabs, which
                // the pull gesture and the centered spinner rely on.
                Box(modifier = Modifier.then(contentModifier).weight(1f)) {
                    // refreshing is fixed at false, so the indicator only follows the finger while
                    // pulling and does not stay shown afterwards. Loading is shown by the spinner
                    // at the end of this box instead.
                    PullRefreshIndicator(
                        refreshing = false,
                        state = pullRefreshState,
                        modifier = Modifier.padding(top = 48.dp).align(Alignment.TopCenter)
                    )
                    // An error wins over any contact content. Its retry sends the same Refresh
                    // that pull-to-refresh sends on the details and lists tabs.
                    if (state.hasError) {
                        EmptyStateScreen(stringResource(R.string.generic_error)) {
                            detailsReactor.actions.accept(ContactDetailsStore.Action.Refresh)
                        }
                    } else if (state.hasContact) {
                        // Each branch draws nothing while its data is null; for example, tab 1
                        // with lists still null leaves an empty box. Null entries in lists and
                        // custom fields are dropped before rendering.
                        when (state.selectedTabIndex) {
                            // Only the details tab adds fillMaxSize before pullRefresh, so the
                            // pull gesture covers the whole box even when the details content is
                            // short.
                            0 -> state.contact?.let { contact ->
                                ContactDetails(
                                    contact,
                                    state.customFields?.filterNotNull(),
                                    Modifier.fillMaxSize().pullRefresh(pullRefreshState)
                                )
                            }
                            1 -> state.lists?.let { lists ->
                                ContactListsTabDetails(
                                    lists.filterNotNull(),
                                    { detailsReactor.actions.accept(ContactDetailsStore.Action.ModifyListsTapped) },
                                    Modifier.pullRefresh(pullRefreshState)
                                )
                            }
                            // The engagement tab reads its data from engagementReactor, so this
                            // screen's state only checks that a contact is present.
                            2 -> if (state.contact != null) {
                                ContactEngagementTab(
                                    engagementReactor,
                                    Modifier.pullRefresh(pullRefreshState),
                                    true
                                )
                            }
                        }
                    }
                    // Drawn last in the Box, so the spinner sits on top of whatever content or
                    // error view is showing.
                    if (state.isBusy) {
                        CircularProgressIndicator(Modifier.align(Alignment.Center))
                    }
                }
            }
        }
    }
}

/**
 * Effects other than the one handled here are ignored.
 */
private fun handleEffect(
    navController: NavController,
    engagementReactor: ContactEngagementPresenter,
    effect: ContactDetailsStore.Navigation
) {
    // Only ShowContactListsModificationScreen leads to navigation, and its route is built from the
    // contact id carried inside the effect rather than from detailsReactor.contactId.
    if (effect is ContactDetailsStore.Navigation.ShowContactListsModificationScreen) {
        navController.navigate(NavRoute.ModifyContactListsRoute.buildUri(effect.contactId))
    }
}

/**
 * Draws a band at least 84dp tall on HeaderBackgroundColor. The name is kept to one line and
 * ellipsized when too long, so a long name never grows the header.
 */
@Composable
private fun ContactInfoHeader(
    name: String,
    statusLabel: String?,
    secondaryLabel: String?,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .defaultMinSize(minHeight = 84.dp)
            .fillMaxWidth()
            .background(HeaderBackgroundColor),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = name,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = AppFontFamily,
            lineHeight = 24.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The chip row, with its 8dp top padding, is added only when at least one label exists.
        // With both labels null the header shows just the name.
        if (statusLabel != null || secondaryLabel != null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 8.dp, end = 8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                statusLabel?.let { ContactStatusLabel(it) }
                // The 8dp Spacer goes in only between two chips. Both labels give chip, 8dp, chip;
                // a secondary label alone gives a single chip with no leading gap, centered in the
                // row.
                if (secondaryLabel != null) {
                    if (statusLabel != null) {
                        Spacer(Modifier.width(8.dp))
                    }
                    ContactStatusLabel(secondaryLabel)
                }
            }
        }
    }
}

@Composable
private fun ContactStatusLabel(
    text: String,
    modifier: Modifier = Modifier
) {
    // Both header chips go through this wrapper, so they share the label text and background
    // colors, 12sp semibold text and AppFontFamily; change the chip style here to keep them
    // matching.
    StatusChip(
        text,
        StatusLabelTextColor,
        StatusLabelBackgroundColor,
        modifier,
        12.sp,
        FontWeight.SemiBold,
        AppFontFamily
    )
}
