/*
 * Builds the navigation graph for the contacts area, with routes for the dashboard, a single list,
 * copying a list, contact details, editing a contact, changing a contact's lists, a device or
 * vCard import dialog and an in-app browser. Each destination reads its arguments from the current
 * back stack entry and creates its view models through factories that capture the use cases passed
 * in. Adding a contact passes first through a permission-to-send dialog, while scanning checks the
 * camera permission and then opens a business-card scanner. The list id for both flows is kept in
 * saved state, so the result can be routed after the activity is recreated.
 */
package app.contacts.dashboard

import analytics.CompositeAnalytics
import analytics.CompositeLogger
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.work.WorkManager
import navigation.chrome.addChromeDestination
import bulk.activity.BulkActivityPoller
import com.melvevex.appgateway.contacts.Contact
import app.config.CompositeConfigSource
import app.contactlists.ContactDetailsScreen
import app.contactlists.ContactDetailsViewModel
import app.contactlists.ContactEngagementViewModel
import app.contactlists.ModifyContactListsScreen
import app.contactlists.ContactListsViewModelHolder
import app.antispam.consent.ImportContactsViewModel
import app.antispam.consent.ImportDeviceContactsScreen
import app.contactlist.ContactListNameViewModel
import app.contacts.list.ContactListScreen
import app.contacts.list.ContactListViewModel2
import app.contacts.list.CopyContactListScreen
import app.contacts.list.CopyContactListViewModel
import app.contacts.edit.EditContactScreen
import app.contacts.edit.ContactImportViewModel
import app.contacts.edit.EditListMemberships
import app.changeevent.ChangeEvent
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.launch
import app.api2.ItemList
import app.compose.RuntimePermissionDialog
import app.compose.isPermissionGranted
import app.compose.openAppSettings
import resources.R
import app.contacts.dashboard.NavRoute.BrowserRoute
import app.contacts.dashboard.NavRoute.ContactDetailsRoute
import app.contacts.dashboard.NavRoute.ContactListRoute
import app.contacts.dashboard.NavRoute.CopyContactListRoute
import app.contacts.dashboard.NavRoute.DashboardRoute
import app.contacts.dashboard.NavRoute.EditContactRoute
import app.contacts.dashboard.NavRoute.ImportDeviceContactsRoute
import app.contacts.dashboard.NavRoute.ModifyContactListsRoute
import app.contacts2.ContactSortField
import app.resources.MessageNotifier as AppToast
import app.contacts3.CampaignDateQuery
import app.contacts3.ContactEventsUseCase
import app.contacts3.GetContactListsUseCase
import app.contacts3.ContactLookup
import app.contacts3.ContactSearchService
import app.contacts3.ContactLoader
import app.contacts3.ContactQuery
import app.contacts3.ContactQueryWithLimit
import app.contacts3.CreateContactListUseCase
import app.contacts3.DateRangeProvider
import app.contacts3.DeleteContactUseCase
import app.contacts3.FilteredListProvider
import app.contacts3.ContactSearchSource
import app.contacts3.GetContactListUseCase
import app.contacts3.GetContactUseCase
import app.contacts3.GetContactsUseCase
import app.contacts3.ProviderSupplierAlt
import app.contacts3.ContactListProvider
import app.contacts3.GetInUseContactListsUseCase
import app.contacts3.BooleanSupplier
import app.contacts3.ListSupplierAlt
import app.contacts3.PermissionsToSendUseCase
import app.contacts3.ContactLookupProvider
import app.contacts3.UpdateContactListUseCase
import app.contacts3.UpdateContactUseCase
import app.contacts3.ReportListProvider
import app.contacts3.UriQuery
import app.contacts3.VCardImportUseCase

/**
 * Navigation container for the contacts dashboard. Builds the nav graph
 * and wires the screens together.
 */
@Composable
fun ContactsNavigationContainer(
    navController: NavHostController,
    startingDestination: String,
    remoteParameters: CompositeConfigSource,
    crashReporting: CompositeLogger,
    workManager: WorkManager,
    analytics: CompositeAnalytics,
    getContactListUseCase: GetContactListUseCase,
    getContactListsUseCase: GetContactListsUseCase,
    createContactListUseCase: CreateContactListUseCase,
    contactListEvents: Observable<ChangeEvent>,
    getContactUseCase: GetContactUseCase,
    getContactByEmailUseCase: ContactSearchSource,
    getCustomFieldsUseCase: ProviderSupplierAlt,
    updateContactListUseCase: UpdateContactListUseCase,
    getContactsUseCase: GetContactsUseCase,
    filterContactsUseCase: ContactSearchService,
    deleteContactListUseCase: FilteredListProvider,
    contactListEventsUseCase: ListSupplierAlt,
    contactEventsUseCase: ContactEventsUseCase,
    filterDeviceContactsUseCase: ContactLookup,
    filterVCardContactsUseCase: UriQuery,
    getDeviceContactsForImportUseCase: ContactListProvider,
    uploadContactsUseCase: ReportListProvider,
    emailEngagementSummaryUseCase: CampaignDateQuery,
    contactEngagementUseCase: ContactQueryWithLimit,
    smsEngagementSummaryUseCase: DateRangeProvider,
    smsEngagementHistoryUseCase: ContactLookupProvider,
    createContactUseCase: ContactLoader,
    updateContactUseCase: UpdateContactUseCase,
    deleteContactUseCase: DeleteContactUseCase,
    copyContactsUseCase: ContactQuery,
    hasAdvancedEmailPermissionsUseCase: BooleanSupplier,
    permissionToSendUseCase: PermissionsToSendUseCase,
    getInUseContactListsUseCase: GetInUseContactListsUseCase,
    getContactDetailsFromVCardUriUseCase: VCardImportUseCase,
    bulkActivityMonitor: BulkActivityPoller,
    permissionToSendDialogKey: String?,
    onExitContactsDashboard: () -> Unit,
    toggleSideNav: () -> Unit,
    modifier: Modifier = Modifier,
    visible: Boolean = true,
) {
    // Saved with rememberSaveable, so a camera rationale dialog that is showing is shown again
    // after a configuration change.
    var showCameraPermissionDialog by rememberSaveable { mutableStateOf(false) }
    // Tied to this composable's lifetime, so any launched navigation or state change is cancelled
    // once the container leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // Callbacks cannot call stringResource, because it is only allowed during composition, so the
    // denial toast looks up its text through these resources.
    val resources = LocalResources.current

    // List the user picked when starting to add or scan a contact
    var selectedListId by rememberSaveable { mutableStateOf<String?>(null) }
    // Shared by both click handlers and the dialog composed below the NavHost; the action and list
    // id stored in it decide what happens once the user confirms.
    val permissionToSendDialogState = rememberPermissionToSendDialogState(permissionToSendDialogKey)

    // Called only from the dialog's confirm callback, which always passes a null email. A list id
    // "7" becomes ItemList("7") in the route, and a null list id leaves the route without list
    // ids.
    val onAddContact: (String?, String?) -> Unit = { listId, email ->
        coroutineScope.launch {
            navController.navigate(
                EditContactRoute.buildUri(
                    contactListIds = listId?.let { ItemList(it) },
                    email = email,
                ),
            )
        }
    }

    // A scanned business card opens the edit screen prefilled from the scan
    val scanBusinessCardLauncher = rememberLauncherForActivityResult(BusinessCardScanContract()) { result ->
        if (result != null) {
            // The scan result carries only the email read from the card. The target list comes from selectedListId,
            // which was saved at click time and survives activity recreation while the scanner is
            // open.
            navController.navigate(
                EditContactRoute.buildUri(
                    email = result,
                    contactListIds = selectedListId?.let { ItemList(it) },
                ),
            )
        }
    }

    // Checks the camera permission on every call, so a retry after a grant goes straight to the
    // scanner without showing the dialog again.
    val onScanContact: () -> Unit = {
        if (context.isPermissionGranted("android.permission.CAMERA")) {
            // Passes the saved list id as the scanner's input; the result callback above still
            // routes with selectedListId rather than anything the scanner returns.
            scanBusinessCardLauncher.launch(selectedListId)
        } else {
            // Without the permission, only the dialog flag is raised; the scan is tried again from
            // the dialog's grant callback.
            showCameraPermissionDialog = true
        }
    }

    // Stores the list id both in saved state and in the dialog state, then shows the dialog.
    // Navigation waits for the confirm callback, which matches the "AddContact" action.
    val onAddContactClick: (String?) -> Unit = { listId ->
        selectedListId = listId
        permissionToSendDialogState.setAction("AddContact")
        permissionToSendDialogState.setListId(listId)
        permissionToSendDialogState.show()
    }

    // Records the "ScanContact" action and list id but does not call show(), so this path goes
    // straight to the camera check instead of waiting for the dialog.
    val onScanContactClick: (String?) -> Unit = { listId ->
        selectedListId = listId
        permissionToSendDialogState.setAction("ScanContact")
        permissionToSendDialogState.setListId(listId)
        onScanContact()
    }

    // The graph is built once per NavHost. Each destination's view models are scoped to its back
    // stack entry, so returning to an entry reuses them, and popping it clears them.
    NavHost(navController = navController, startDestination = startingDestination, modifier = modifier) {
        composable(route = DashboardRoute.route, arguments = DashboardRoute.navArguments) {
            // A missing showFab argument counts as false, and a missing or null listId stays null.
            val showFab = navController.currentBackStackEntry?.arguments?.getBoolean("showFab") ?: false
            val listId = navController.currentBackStackEntry?.arguments?.getString("listId")
            // A missing sortOrder falls back to sorting by email address; a present value is
            // passed through ContactSortField.parse.
            val sortOrder = navController.currentBackStackEntry?.arguments?.getString("sortOrder")
                ?.let { ContactSortField.parse(it) } ?: ContactSortField.EMAIL_ADDRESS
            // The factory runs only when this entry has no ContactListsViewModel yet, so the
            // arguments it captures are fixed at first creation.
            val contactListsViewModel = viewModel {
                ContactListsViewModel(analytics, getContactListsUseCase, contactListEvents)
            }
            // Runs on first composition and again each time visible changes, so the view model
            // always receives the container's current visibility.
            LaunchedEffect(visible) {
                contactListsViewModel.onVisibilityChanged(visible)
            }
            val contactListNameViewModel = viewModel {
                ContactListNameViewModel(analytics, createContactListUseCase, getContactListUseCase, updateContactListUseCase)
            }
            // Because the factory runs once per entry, the listId and sortOrder read above take
            // effect only when the entry is first shown.
            val contactsViewModel = viewModel {
                ContactListViewModel2(
                    analytics,
                    listId,
                    "",
                    sortOrder,
                    getContactListUseCase,
                    getContactsUseCase,
                    filterContactsUseCase,
                    deleteContactListUseCase,
                    contactListEventsUseCase,
                    getInUseContactListsUseCase,
                    bulkActivityMonitor,
                )
            }
            // The dashboard gets the shared click handlers, so adding and scanning from here
            // follow the same dialog and permission flow as the list screen.
            ContactsDashboardScreen(
                navController,
                contactListsViewModel.presenter,
                contactsViewModel.getState(),
                contactListNameViewModel.state,
                hasAdvancedEmailPermissionsUseCase,
                onAddContactClick,
                onScanContactClick,
                toggleSideNav,
                showFab,
            )
        }

        composable(route = ContactListRoute.route) {
            val id = navController.currentBackStackEntry?.arguments?.getString("id")
            // A missing name argument returns before anything is created or drawn, so this
            // destination renders nothing; id, however, may be null.
            val name = navController.currentBackStackEntry?.arguments?.getString("name") ?: return@composable
            val sortOrder = navController.currentBackStackEntry?.arguments?.getString("sortOrder")
                ?.let { ContactSortField.parse(it) } ?: ContactSortField.EMAIL_ADDRESS
            val contactListNameViewModel = viewModel {
                ContactListNameViewModel(analytics, createContactListUseCase, getContactListUseCase, updateContactListUseCase)
            }
            // Built from this route's id and name, unlike the dashboard, which passes an empty
            // name and its own listId.
            val contactsViewModel = viewModel {
                ContactListViewModel2(
                    analytics,
                    id,
                    name,
                    sortOrder,
                    getContactListUseCase,
                    getContactsUseCase,
                    filterContactsUseCase,
                    deleteContactListUseCase,
                    contactListEventsUseCase,
                    getInUseContactListsUseCase,
                    bulkActivityMonitor,
                )
            }
            // The last callback decides how to leave: true pops back to the dashboard route and
            // keeps it, while false pops only this entry.
            ContactListScreen(
                navController,
                contactsViewModel.getState(),
                contactListNameViewModel.state,
                hasAdvancedEmailPermissionsUseCase,
                onAddContactClick,
                onScanContactClick,
                { contact: Contact -> navController.navigate(ContactDetailsRoute.buildUri(contact.contactId)) },
                { copyListId -> navController.navigate(CopyContactListRoute.buildUri(copyListId)) },
                { backToDashboard ->
                    if (backToDashboard) {
                        // The false flag keeps the dashboard entry itself, and everything above it
                        // is removed.
                        navController.popBackStack(DashboardRoute.route, false)
                    } else {
                        navController.popBackStack()
                    }
                },
            )
        }

        // The list id to copy from is required; without it the destination returns early and shows
        // nothing.
        composable(route = CopyContactListRoute.route) {
            val id = navController.currentBackStackEntry?.arguments?.getString("id") ?: return@composable
            val copyContactListViewModel = viewModel {
                CopyContactListViewModel(id, analytics, getContactListsUseCase, copyContactsUseCase, bulkActivityMonitor)
            }
            val contactListNameViewModel = viewModel {
                ContactListNameViewModel(analytics, createContactListUseCase, getContactListUseCase, updateContactListUseCase)
            }
            // The close callback ignores its argument and always pops a single entry.
            CopyContactListScreen(
                copyContactListViewModel.getState(),
                contactListNameViewModel.state,
                { _ -> navController.popBackStack() },
            )
        }

        // Details and engagement both load for the same required id; a missing id draws nothing.
        composable(route = ContactDetailsRoute.route) {
            val id = navController.currentBackStackEntry?.arguments?.getString("id") ?: return@composable
            // The contact's profile, events, custom fields and lists are loaded separately from
            // its engagement data, which comes from the second view model below.
            val contactDetailsViewModel = viewModel {
                ContactDetailsViewModel(
                    id,
                    analytics,
                    getContactUseCase,
                    contactEventsUseCase,
                    getCustomFieldsUseCase,
                    getContactListsUseCase,
                )
            }
            // Engagement loading receives crashReporting, which none of the other view models
            // built here are given.
            val contactEngagementViewModel = viewModel {
                ContactEngagementViewModel(
                    id,
                    contactEngagementUseCase,
                    emailEngagementSummaryUseCase,
                    smsEngagementSummaryUseCase,
                    smsEngagementHistoryUseCase,
                    crashReporting,
                )
            }
            ContactDetailsScreen(
                navController,
                contactDetailsViewModel.viewState,
                contactEngagementViewModel.viewState,
                hasAdvancedEmailPermissionsUseCase,
                {
                    // Leaves the dashboard when there is nothing left to pop
                    if (!navController.popBackStack()) {
                        onExitContactsDashboard()
                    }
                },
            )
        }

        // Every argument is optional: an id selects an existing contact, email prefills a new one,
        // and uri points at a vCard to import.
        composable(route = EditContactRoute.route) {
            val id = navController.currentBackStackEntry?.arguments?.getString("id")
            val email = navController.currentBackStackEntry?.arguments?.getString("email")
            // The list ids arrive as one comma-joined string, so "a,b" becomes the list ["a",
            // "b"].
            val contactListIds = navController.currentBackStackEntry?.arguments?.getString("contactListIds")
                ?.split(',')
            val uri = navController.currentBackStackEntry?.arguments?.getString("uri")
                ?.let { Uri.parse(Uri.encode(it, "/:")) }
            // All sixteen inputs are captured on first creation for this entry, so changes to the
            // arguments later in the entry's life do not rebuild the view model.
            val editContactViewModel = viewModel {
                ContactImportViewModel(
                    analytics,
                    remoteParameters,
                    workManager,
                    getContactUseCase,
                    getContactByEmailUseCase,
                    getContactListsUseCase,
                    getCustomFieldsUseCase,
                    createContactUseCase,
                    updateContactUseCase,
                    deleteContactUseCase,
                    getContactDetailsFromVCardUriUseCase,
                    hasAdvancedEmailPermissionsUseCase,
                    id,
                    contactListIds,
                    email,
                    uri,
                )
            }
            val contactListNameViewModel = viewModel {
                ContactListNameViewModel(analytics, createContactListUseCase, getContactListUseCase, updateContactListUseCase)
            }
            // Switches between two screens inside one destination, so the memberships view adds no
            // back stack entry, and the flag survives a configuration change.
            var showListMemberships by rememberSaveable { mutableStateOf(false) }
            // Both branches use the same contactEditViewModel, so edits made on either screen
            // remain when switching back.
            if (showListMemberships) {
                EditListMemberships(
                    editContactViewModel.contactEditViewModel,
                    contactListNameViewModel.state,
                    { coroutineScope.launch { showListMemberships = false } },
                )
            } else {
                EditContactScreen(
                    navController,
                    editContactViewModel.contactEditViewModel,
                    { coroutineScope.launch { showListMemberships = true } },
                )
            }
        }

        // Unlike the edit screen, this route needs a contact id and draws nothing without one.
        composable(route = ModifyContactListsRoute.route) {
            val id = navController.currentBackStackEntry?.arguments?.getString("id") ?: return@composable
            val modifyContactListsViewModel = viewModel {
                ContactListsViewModelHolder(id, analytics, getContactUseCase, getContactListsUseCase, updateContactUseCase)
            }
            val contactListNameViewModel = viewModel {
                ContactListNameViewModel(analytics, createContactListUseCase, getContactListUseCase, updateContactListUseCase)
            }
            // The view model handed to the screen comes from getViewModel() on the holder, not
            // from the holder itself.
            ModifyContactListsScreen(navController, modifyContactListsViewModel.getViewModel(), contactListNameViewModel.state)
        }

        // Back presses and taps outside cannot dismiss the dialog, so it closes only through the
        // screen's own navigation; it also uses full width instead of the platform default.
        dialog(
            route = ImportDeviceContactsRoute.route,
            dialogProperties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
            ),
        ) {
            // The list id is optional here, and the import screen receives it as null when it is
            // missing.
            val listId = navController.currentBackStackEntry?.arguments?.getString("listId")
            // An unfilled "{uri}" placeholder counts as no uri
            val uri = navController.currentBackStackEntry?.arguments?.getString("uri")
                ?.takeIf { it.isNotBlank() && it != "{uri}" }
                ?.let { Uri.parse(Uri.encode(it, "/:")) }
            val contactListNameViewModel = viewModel {
                ContactListNameViewModel(analytics, createContactListUseCase, getContactListUseCase, updateContactListUseCase)
            }
            // The key makes each combination of list and file get its own instance within the
            // entry; list "42" with no uri gives the key "42:null".
            val importContactsViewModel = viewModel(key = "$listId:${uri?.path}") {
                ImportContactsViewModel(
                    analytics,
                    remoteParameters,
                    workManager,
                    filterDeviceContactsUseCase,
                    filterVCardContactsUseCase,
                    getDeviceContactsForImportUseCase,
                    uploadContactsUseCase,
                    getContactListsUseCase,
                    hasAdvancedEmailPermissionsUseCase,
                    bulkActivityMonitor,
                    listId,
                    uri,
                )
            }
            // The screen works through the view model's delegate, not the view model itself.
            ImportDeviceContactsScreen(navController, importContactsViewModel.delegate, contactListNameViewModel.state)
        }

        // The permission-to-send dialog's link callback navigates to this route, so it has to be
        // part of the graph.
        addChromeDestination(BrowserRoute.route)
    }

    // Permission to send dialog
    PermissionToSendDialog(
        permissionToSendDialogState,
        { url ->
            if (url != null) {
                // A null link is ignored and no navigation happens.
                navController.navigate(BrowserRoute.buildUri(url))
            }
        },
        { action, listId ->
            permissionToSendUseCase.setAcknowledged(true)
            // The action strings must match the ones set by the click handlers; any other action
            // only records the acknowledgement and does nothing else.
            if (action == "AddContact") {
                onAddContact(listId, null)
            } else if (action == "ScanContact") {
                // Runs the same camera check as a direct scan, using the list id saved at click
                // time.
                onScanContact()
            }
        },
    )

    // Camera permission needed for scanning business cards
    if (showCameraPermissionDialog) {
        // The three callbacks, in order, handle a granted permission, a denied permission and a
        // request to open settings; each one hides the dialog first.
        RuntimePermissionDialog(
            listOf("android.permission.CAMERA"),
            stringResource(R.string.camera_permission_title),
            stringResource(R.string.camera_permission_message),
            stringResource(R.string.camera_permission_settings_message),
            {
                showCameraPermissionDialog = false
                // Trying again runs through the permission check, which now passes, and then opens
                // the scanner with the saved list id.
                coroutineScope.launch { onScanContact() }
            },
            {
                showCameraPermissionDialog = false
                // Shows an error message and leaves the screen unchanged; the user can start the
                // scan again later.
                AppToast.show(resources.getString(R.string.camera_permission_denied), AppToast.Type.ERROR, context)
            },
            {
                showCameraPermissionDialog = false
                // Sends the user to the system settings for this app; no scan is started when they
                // come back.
                context.openAppSettings()
            },
        )
    }
}
