/*
 * Lays out the top bar, an expandable add menu and the lists pane, and turns the lists presenter's
 * side effects into navigation or into calls on the contacts reactor. Two states drive it: the
 * presenter's lists state, and the contacts reactor's state, whose listId marks the open list. On
 * a tablet the lists pane keeps 320 dp and ContactListScreen fills the rest of the width. On a
 * phone the lists fill the screen and a tapped list is reached by navigation. Taps reach the
 * presenter as ContactListActions, and the presenter answers through its effects stream.
 */
package app.contacts.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.address.ContactListDetails
import app.contactlist.ContactListEditor
import app.contacts.ExpandableFab
import app.contacts.dashboard.ContactListsViewModel2.ContactListAction
import app.contacts.dashboard.ContactListsViewModel2.ContactListSideEffect
import app.contacts.dashboard.NavRoute.ContactDetailsRoute
import app.contacts.dashboard.NavRoute.ContactListRoute
import app.contacts.dashboard.NavRoute.CopyContactListRoute
import app.contacts.dashboard.NavRoute.ImportDeviceContactsRoute
import app.contacts.list.ContactListScreen
import app.contacts.list.ContactListViewModel
import app.contacts3.BooleanSupplier
import app.design.isTablet
import com.melvevex.toolkit.R
import kotlinx.coroutines.launch

/**
 * The Contacts tab's start screen: the account's lists, an add button (add, scan or import
 * contacts) and, on a tablet, the contacts of the list picked beside them. On a phone a picked
 * list opens on its own screen.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ContactsDashboardScreen(
    navController: NavController,
    listsPresenter: ContactListsViewModel2,
    contactsReactor: ContactListViewModel,
    contactListNameDialogReactor: ContactListEditor,
    hasAdvancedEmailPermissionsUseCase: BooleanSupplier,
    onAddContact: (String?) -> Unit,
    onScanContact: (String?) -> Unit,
    onToggleSideNav: () -> Unit,
    showFab: Boolean,
) {
    // Both states are seeded with their currentState, so the first frame needs no emission.
    val state by listsPresenter.state.subscribeAsState(listsPresenter.currentState)
    val contactsState by contactsReactor.state.subscribeAsState(contactsReactor.currentState)
    // Sent with every list tap, so the presenter learns which layout the tap came from.
    val isTablet = LocalConfiguration.current.isTablet()
    // Each effect is launched in this scope, which is cancelled when the screen leaves
    // composition.
    val scope = rememberCoroutineScope()
    // Opened at once when the tab was started to add a contact.
    var fabExpanded by rememberSaveable { mutableStateOf(showFab) }
    // The list shown in the tablet detail pane; it is also the target list for add, scan and
    // import.
    val selectedListId = contactsState.listId

    // Keyed on the presenter, so the subscription is made once per presenter and disposed when the
    // screen leaves or the presenter changes. contactsState is read through its State delegate
    // inside the handler, so each effect sees the current sort order and listId rather than those
    // of the first composition.
    DisposableEffect(listsPresenter) {
        val disposable = listsPresenter.effects.subscribe { effect ->
            scope.launch {
                // ShowContactListDetails navigates to the list route with the list's id and name
                // and the current sort order. UpdateContactListDetails instead loads that list
                // into the contacts reactor, which the tablet pane shows. Any other effect is
                // ignored here.
                when (effect) {
                    is ContactListSideEffect.ShowContactListDetails -> navController.navigate(
                        ContactListRoute.buildUri(effect.contactList.id, effect.contactList.name, contactsState.sortOrder.name)
                    )
                    is ContactListSideEffect.UpdateContactListDetails ->
                        contactsReactor.actions.accept(ContactListViewModel.Action.GetContactList(effect.contactList.id))
                    // The open list's id goes to the add and scan callbacks and into the import
                    // route; it is null when no list is open.
                    ContactListSideEffect.OpenAddContact -> onAddContact(contactsState.listId)
                    ContactListSideEffect.OpenScanContact -> onScanContact(contactsState.listId)
                    ContactListSideEffect.OpenBulkUpload ->
                        navController.navigate(ImportDeviceContactsRoute.buildUri(listId = contactsState.listId))
                    else -> Unit
                }
            }
        }
        onDispose { disposable.dispose() }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.dashboard_contacts_title)) },
                navigationIcon = {
                    IconButton(onClick = onToggleSideNav) {
                        Icon(Icons.Default.Menu, contentDescription = null)
                    }
                },
            )
        },
        floatingActionButton = {
            if (state.menuVisible) {
                // Shown only while menuVisible is set. Tapping the main button toggles fabExpanded
                // and sends AddContactsTapped only when the menu opens; dismissing only closes it.
                ExpandableFab(
                    fabExpanded,
                    {
                        Column(verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.End) {
                            // Each option closes the menu before sending its action, so the menu
                            // is already collapsed when the effect navigates away.
                            FabAction(R.string.fab_add_contact) {
                                fabExpanded = false
                                listsPresenter.actions.accept(ContactListAction.AddSingleContactTapped)
                            }
                            FabAction(R.string.fab_scan_contact) {
                                fabExpanded = false
                                listsPresenter.actions.accept(ContactListAction.ScanContactTapped)
                            }
                            FabAction(R.string.fab_import_contacts) {
                                fabExpanded = false
                                listsPresenter.actions.accept(ContactListAction.BulkUploadTapped)
                            }
                        }
                    },
                    { Icon(Icons.Default.Add, stringResource(R.string.fab_options_content_description)) },
                    onDismiss = { fabExpanded = false },
                    onCollapse = {
                        fabExpanded = !fabExpanded
                        if (fabExpanded) listsPresenter.actions.accept(ContactListAction.AddContactsTapped)
                    },
                )
            }
        },
    ) { padding ->
        val pullRefreshState = rememberPullRefreshState(
            refreshing = state.isBusy,
            onRefresh = { listsPresenter.actions.accept(ContactListAction.Refresh) },
        )
        // On a tablet the lists pane is 320 dp wide and full height; on a phone it takes the full
        // size.
        Row(Modifier.padding(padding).fillMaxSize()) {
            // selectedList is always null on a phone, because isTablet is false for every item. On
            // a tablet it is the list whose id equals the reactor's listId, or null when no list
            // matches.
            ContactListsScreen(
                state.lists,
                { listsPresenter.actions.accept(ContactListAction.ContactsDashboardViewed) },
                { list: ContactListDetails -> listsPresenter.actions.accept(ContactListAction.ContactListTapped(list, isTablet)) },
                pullRefreshState,
                modifier = if (isTablet) Modifier.width(320.dp).fillMaxHeight() else Modifier.fillMaxSize(),
                selectedList = state.lists?.firstOrNull { isTablet && it.id == selectedListId },
            )
            // Only a tablet gets the detail pane, and its weight gives it the width left after the
            // 320 dp lists pane. A contact tap opens the details route, a copy request opens the
            // copy route with the list id, and the last callback does nothing.
            if (isTablet) {
                ContactListScreen(
                    navController,
                    contactsReactor,
                    contactListNameDialogReactor,
                    hasAdvancedEmailPermissionsUseCase,
                    onAddContact,
                    onScanContact,
                    { contact -> navController.navigate(ContactDetailsRoute.buildUri(contact.contactId)) },
                    { copyListId -> navController.navigate(CopyContactListRoute.buildUri(copyListId)) },
                    { _ -> Unit },
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

@Composable
private fun FabAction(label: Int, onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        Text(stringResource(label))
    }
}
