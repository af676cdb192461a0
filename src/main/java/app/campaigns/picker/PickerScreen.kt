/*
 * Renders the audience picker: a scaffold whose body shows either contact lists or segments,
 * driven by state streamed from the view model. The private helpers at the end turn user input
 * into view model actions. One-off effects come back through the effects stream, and only URL
 * openings reach the caller. Back and Done both hand the current segment id and contact list ids
 * to the caller, and the screen itself keeps no selection state.
 */
package app.campaigns.picker

import app.campaign.CampaignPrivileges
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.compose.PrimaryAppBarTextButton
import app.compose.CircularProgressBar
import app.contacts.StringIds
import app.contactlist.ContactListEditor
import app.address.ContactListDetails
import app.address.ContactListSummary
import contact.picker.ContactListPicker
import contact.picker.SegmentPickerViewModel
import contact.picker.SegmentPickerViewModel.Action.OnNewContactListCreated
import contact.picker.SegmentPickerViewModel.Action.ContactListSelected
import contact.picker.SegmentPickerViewModel.Action.Dismiss
import contact.picker.SegmentPickerViewModel.Action.Refresh
import contact.picker.SegmentPickerViewModel.Action.SegmentSelected
import contact.picker.SegmentsPicker
import refresh.SegmentModel

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PickerScreen(
    contactSource: ContactSource? = ContactSource.ContactLists,
    campaignPrivileges: CampaignPrivileges,
    reactor: SegmentPickerViewModel,
    contactListRenameReactor: ContactListEditor,
    onBackPressed: (segmentId: Long?, contactListIds: List<String>) -> Unit,
    onDoneTapped: (segmentId: Long?, contactListIds: List<String>) -> Unit,
    onOpenWebUrl: (url: String) -> Unit,
) {
    // reactor.currentState seeds the first composition so the UI has state before the stream
    // emits, and each later emission recomposes.
    val state by reactor.state.subscribeAsState(reactor.currentState)
    val scaffoldState = rememberScaffoldState()

    // The constant key subscribes once when the screen enters composition and disposes when it
    // leaves, so the callback captured on that first run is used throughout.
    DisposableEffect(true) {
        val disposable = reactor.effects.subscribe(onOpenWebUrl::invokeCallback)
        onDispose { disposable.dispose() }
    }

    // refreshing is always false, so the pull indicator never stays up; a pull only sends Refresh,
    // and progress shows through isBusy instead.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = false,
        onRefresh = { onBackTapped(reactor) },
    )

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(StringIds.screenTitleRes)) },
                modifier = Modifier.statusBarsPadding(),
                navigationIcon = {
                    // The navigation icon also reports the current selection.
                    IconButton(
                        onClick = {
                            onBackPressed(
                                state.selectedSegmentId,
                                state.selectedContacts.map { it.contactListId },
                            )
                        },
                    ) {
                        Icon(Icons.Default.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    PrimaryAppBarTextButton(
                        stringResource(StringIds.screenDoneRes),
                        {
                            // state is read when the button is tapped, so the latest selection is
                            // reported, mapped to list ids in the order of selectedContacts.
                            onDoneTapped(
                                state.selectedSegmentId,
                                state.selectedContacts.map { it.contactListId },
                            )
                        },
                        enabled = true,
                    )
                },
            )
        },
    ) { contentPadding ->
        Box(
            modifier = Modifier
                .padding(contentPadding)
                .fillMaxSize()
                .pullRefresh(pullRefreshState),
        ) {
            // A null contactSource fails this check and falls through to the segment picker, as
            // does any source other than ContactLists.
            if (contactSource == ContactSource.ContactLists) {
                // Selection toggles and newly created lists go back to the reactor, and the rename
                // editor is passed straight through.
                ContactListPicker(
                    state.contactLists,
                    { contactList, selected -> onContactListSelected(reactor, contactList, selected) },
                    { contactListDetails -> onContactListDetailsChanged(reactor, contactListDetails) },
                    contactListRenameReactor,
                    Modifier.testTag("contact_list_screen_test_tag"),
                    state.selectedContactLists,
                )
            } else {
                // The segment picker scrolls inside this column, and the pull-to-refresh box stays
                // around it.
                Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                    // Prebuilt segments are offered only when the privileges allow them, and the
                    // empty-state action sends Dismiss.
                    SegmentsPicker(
                        state.segments,
                        { segment -> onContactSelected(reactor, segment) },
                        { onEmptyAction(reactor) },
                        showPrebuilt = campaignPrivileges.isPrebuiltSegmentsAllowed,
                        selectedSegmentId = state.selectedSegmentId,
                    )
                }
            }
            // Because it is declared last in the Box, the spinner draws over the picker rather
            // than replacing it.
            if (state.isBusy) {
                CircularProgressBar(Modifier.align(Alignment.Center))
            }
        }
    }
}

/**
 * Bound as a method reference on the URL callback; effects other than OpenWebUrl are dropped.
 */
private fun ((url: String) -> Unit).invokeCallback(action: SegmentPickerViewModel.Effect) {
    if (action is SegmentPickerViewModel.Effect.OpenWebUrl) {
        invoke(action.url)
    }
}

/**
 * Each helper below wraps one user event in a view model action and pushes it to reactor.actions;
 * nothing is handled locally.
 */
private fun onContactListSelected(
    reactor: SegmentPickerViewModel,
    contactList: ContactListSummary,
    selected: Boolean,
) = reactor.actions.accept(ContactListSelected(contactList, selected))

private fun onContactListDetailsChanged(
    reactor: SegmentPickerViewModel,
    contactListDetails: ContactListDetails,
) = reactor.actions.accept(OnNewContactListCreated(contactListDetails))

private fun onContactSelected(
    reactor: SegmentPickerViewModel,
    segment: SegmentModel?,
) = reactor.actions.accept(SegmentSelected(segment))

private fun onEmptyAction(reactor: SegmentPickerViewModel) =
    reactor.actions.accept(Dismiss)

/**
 * Used as the pull-to-refresh handler, so a pull sends Refresh.
 */
private fun onBackTapped(reactor: SegmentPickerViewModel) =
    reactor.actions.accept(Refresh)
