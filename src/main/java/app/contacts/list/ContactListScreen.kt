/*
 * Renders the screen for one contact list on top of ContactListViewModel. Screen state is read
 * from the view model's Rx state stream, and user input is sent as Action values through
 * reactor.actions. One-shot Effect values from reactor.effects become snackbars, toasts,
 * navigation callbacks or local dialog flags. Contacts come from a Paging flow collected into
 * LazyPagingItems, whose load states choose between the list, a retry button and the loading
 * spinner. Smaller composables for keyboard options, the empty state, a radio option row and the
 * retry button, plus a Contact name formatter, support the screen.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package app.contacts.list

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.RadioButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.CameraAlt
import androidx.compose.material.icons.outlined.Contacts
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material.Button
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import app.contactlist.ContactListEditor
import app.contactlist.ContactListNameDialog
import app.contacts.list.ContactListViewModel.Action
import app.contacts.list.ContactListViewModel.Effect
import com.melvevex.appgateway.contacts.Contact
import app.compose.ConfirmationDialog as ConfirmDialog
import app.compose.RuntimePermissionDialog
import app.compose.ToolbarTitle
import app.compose.isPermissionGranted
import app.compose.openAppSettings
import app.contacts.ExpandableFab
import contacts.R
import core.R as CoreR
import app.contacts3.BooleanSupplier
import app.ui.Toaster
import kotlinx.coroutines.launch
import app.util2.AppLog
import app.contacts.dashboard.NavRoute.ImportDeviceContactsRoute
import navigation.FabMenuItem
import theme.AppColors
import ui.theme.AppFonts

/**
 * Shows a short snackbar with a Retry action and suspends until it goes away. Only a tap on Retry
 * asks the view model to load the list again, using the list id carried by the error effect; a
 * timeout or swipe-away dispatches nothing.
 */
private suspend fun retryErrorCoroutine(
    dialogHost: ScaffoldState,
    presenter: ContactListViewModel,
    effect: Effect.ErrorLoadingContactList,
) {
    val result =
        dialogHost.snackbarHostState.showSnackbar(
            "Error Loading Contact List",
            "Retry",
            SnackbarDuration.Short,
        )
    if (result == SnackbarResult.ActionPerformed) {
        presenter.actions.accept(Action.GetContactList(effect.listId))
    }
}

/**
 * Sends Dismiss to the view model; the call is synchronous and needs no coroutine.
 */
private fun emitDismissCoroutine(presenter: ContactListViewModel) {
    presenter.actions.accept(Action.Dismiss)
}

/**
 * Suspends until the list is scrolled back to the first item, so it has to run in a coroutine.
 */
private suspend fun reloadContactsCoroutine(listState: LazyListState) {
    listState.scrollToItem(0)
}

/**
 * Sets the given flag to true; this helper and the similar ones below read nothing and run
 * synchronously, and whatever reads the flag picks up the change on recomposition.
 */
private fun enableFlagCoroutine(bulkUploadPermissionRequired: MutableState<Boolean>) {
    bulkUploadPermissionRequired.value = true
}

private fun showDeleteConfirmationCoroutine(showDeleteConfirmationModal: MutableState<Boolean>) {
    showDeleteConfirmationModal.value = true
}

private fun showDeleteContactCoroutine(showDeleteContactModal: MutableState<Boolean>) {
    showDeleteContactModal.value = true
}

private fun showRetryButtonCoroutine(showRetryButton: MutableState<Boolean>) {
    showRetryButton.value = true
}

private fun showContextMenuCoroutine(showContextMenu: MutableState<Boolean>) {
    showContextMenu.value = true
}

/**
 * Sends BulkUploadTapped, the same action the import item of the floating button menu sends.
 */
private fun emitBulkUploadTappedCoroutine(presenter: ContactListViewModel) {
    presenter.actions.accept(Action.BulkUploadTapped)
}

/**
 * Wires the view model to the UI. reactor carries state, actions and effects,
 * contactListNameDialogReactor backs the rename dialog, and the callbacks hand navigation to the
 * caller. isSearching gates the top app bar and the floating button while the search bar is
 * closed. searchText only serves as the key that re-sends SearchOpened.
 */
@Composable
fun ContactListScreen(
    navController: NavController,
    reactor: ContactListViewModel,
    contactListNameDialogReactor: ContactListEditor,
    hasAdvancedEmailPermissionsUseCase: BooleanSupplier,
    onAddContact: (String?) -> Unit,
    onScanContact: (String?) -> Unit,
    onContactClick: (Contact) -> Unit,
    onCopyContactList: (String?) -> Unit,
    onNavigateBack: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    isSearching: Boolean = true,
    searchText: String? = null,
) {
    // Context and resources are read here because the effect handler below runs outside
    // composition and cannot call stringResource.
    val context = LocalContext.current
    val resources = LocalResources.current
    // Scope tied to this composable, so coroutines launched from effect handlers and dialog
    // callbacks are cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val scaffoldState = rememberScaffoldState()
    val listState = rememberLazyListState()
    // Dialog flags use rememberSaveable so an open dialog survives configuration changes; the two
    // menu flags use plain remember and close on recreation.
    var showPermissionDialog by rememberSaveable { mutableStateOf(false) }
    var showRenameDialog by rememberSaveable { mutableStateOf(false) }
    var showInfoDialog by rememberSaveable { mutableStateOf(false) }
    var showOverflowMenu by remember { mutableStateOf(false) }
    // Text shown in the search field. It is kept locally so typing updates the field at once,
    // while the view model receives each change as SearchTextChanged.
    var searchQuery by rememberSaveable { mutableStateOf("") }
    // currentState is the initial value, so the first frame has a complete state before the
    // Observable emits.
    val state by reactor.state.subscribeAsState(reactor.currentState)

    // The list name is used only when a list id is set. Otherwise the title falls back to the
    // default string and the search placeholder is formatted without a name.
    val listName = if (state.listId != null) state.listName else null
    val title = listName ?: resources.getString(R.string.contact_list_default_title)
    val searchPlaceholder = stringResource(state.searchByResId, listName ?: "")

    // Keyed on a constant, so it runs once when the screen enters composition: if the state says
    // search is already open, the field is refilled from the view model's search text.
    LaunchedEffect(true) {
        if (state.searching) {
            searchQuery = state.searchText
        }
    }
    // Runs on first composition and again whenever the searchText argument changes; only
    // SearchOpened is sent, not the text itself.
    LaunchedEffect(searchText) {
        reactor.actions.accept(Action.SearchOpened)
    }

    // The paged contacts drive the list body, pull-to-refresh, the error branch and the spinner.
    val lazyPagingItems = reactor.getPagingData().collectAsLazyPagingItems()
    var fabExpanded by rememberSaveable { mutableStateOf(false) }
    // Fires on every change of fabExpanded but dispatches only on the false-to-true change, so
    // each expansion reports AddContactsTapped once; a restored true value also dispatches on
    // first composition.
    LaunchedEffect(fabExpanded) {
        if (fabExpanded) {
            reactor.actions.accept(Action.AddContactsTapped)
        }
    }
    // refreshing is always false, so the pull indicator only tracks the gesture. Pulling calls
    // refresh() on the paging items, and the spinner at the bottom of the box shows that load.
    val pullRefreshState = rememberPullRefreshState(false, { lazyPagingItems.refresh() })
    var showSearchFilterMenu by remember { mutableStateOf(false) }
    var showChoiceDialog by rememberSaveable { mutableStateOf(false) }
    var showDeleteDialog by rememberSaveable { mutableStateOf(false) }
    var showNoticeDialog by rememberSaveable { mutableStateOf(false) }

    // Subscribes to the view model's effect stream when the screen enters composition and disposes
    // when it leaves, so this subscription only exists while the screen is composed. Keyed on a
    // constant, it is not re-created on recomposition.
    DisposableEffect(true) {
        val disposable = reactor.effects.subscribe { effect ->
            when (effect) {
                is Effect.ErrorLoadingContactList -> {
                    // showSnackbar suspends, so it is launched in the composable's scope; a null
                    // throwable message goes through orEmpty() instead of failing.
                    AppLog.logErrorWithException(effect.throwable, "Error loading contact list")
                    coroutineScope.launch {
                        scaffoldState.snackbarHostState.showSnackbar(effect.throwable.message.orEmpty())
                    }
                }
                is Effect.SearchClosed -> {
                    // Clears the local field text; Dismiss is sent only when the effect asks for a
                    // refresh.
                    searchQuery = ""
                    if (effect.refreshContacts) {
                        coroutineScope.launch { reactor.actions.accept(Action.Dismiss) }
                    }
                }
                is Effect.UploadCancelled -> coroutineScope.launch { listState.scrollToItem(0) }
                is Effect.RenameList -> coroutineScope.launch { showRenameDialog = true }
                is Effect.ShowContactsInList -> coroutineScope.launch { showChoiceDialog = true }
                is Effect.ShowNoContacts -> coroutineScope.launch { showDeleteDialog = true }
                is Effect.DeleteSuccess -> {
                    // Builds the display name for the toast. A count of 3 gives name + "(" + the
                    // plural string for 3 + ")", while a null or zero count leaves the bare name.
                    // DeleteStarted and DeleteError format the name the same way.
                    val countText = effect.contactsCount?.let { count ->
                        if (count > 0) resources.getQuantityString(R.plurals.contacts_count, count, count) else null
                    }
                    val name = if (countText != null) effect.name + "(" + countText + ")" else effect.name
                    Toaster.show(resources.getString(effect.messageId, name), Toaster.Type.SUCCESS, context)
                    // Passes true to the back callback after a successful delete; the back arrow
                    // passes false.
                    onNavigateBack(true)
                }
                is Effect.ShowInUseList -> showInfoDialog = true
                is Effect.DeleteStarted -> {
                    val countText = effect.contactsCount?.let { count ->
                        if (count > 0) resources.getQuantityString(R.plurals.contacts_count, count, count) else null
                    }
                    val name = if (countText != null) effect.name + "(" + countText + ")" else effect.name
                    Toaster.show(resources.getString(effect.messageId, name), Toaster.Type.WARNING, context)
                    // A started delete also leaves the screen with true, but with a warning toast
                    // instead of a success toast.
                    onNavigateBack(true)
                }
                is Effect.DeleteError -> {
                    val countText = effect.contactsCount?.let { count ->
                        if (count > 0) resources.getQuantityString(R.plurals.contacts_count, count, count) else null
                    }
                    val name = if (countText != null) effect.name + "(" + countText + ")" else effect.name
                    // A failed delete shows an error toast and stays on this screen.
                    Toaster.show(resources.getString(effect.messageId, name), Toaster.Type.ERROR, context)
                }
                is Effect.ShowCannotDeleteLast -> coroutineScope.launch { showNoticeDialog = true }
                is Effect.ShowSuccessMessage -> {
                    Toaster.show(
                        resources.getString(effect.messageId, effect.displayName),
                        Toaster.Type.SUCCESS,
                        context,
                    )
                }
                is Effect.AddContact -> onAddContact(effect.contactListId)
                is Effect.ImportDeviceContacts -> {
                    // With READ_CONTACTS granted, navigates straight to the import route for the
                    // effect's list id. Otherwise it opens the permission dialog, whose grant path
                    // sends BulkUploadTapped again.
                    if (context.isPermissionGranted("android.permission.READ_CONTACTS")) {
                        navController.navigate(ImportDeviceContactsRoute.buildUri(listId = effect.contactListId))
                    } else {
                        showPermissionDialog = true
                    }
                }
                is Effect.ScanContact -> onScanContact(effect.contactListId)
                else -> {}
            }
        }
        onDispose { disposable.dispose() }
    }

    Scaffold(
        modifier = modifier,
        scaffoldState = scaffoldState,
        topBar = {
            if (state.searching) {
                // Replaces the app bar while state.searching is true. Each keystroke updates the
                // local query before SearchTextChanged is sent. Closing sends CloseSearch, and the
                // bar's back button opens the search filter menu rather than navigating.
                ExpandedSearchBar(
                    searchQuery,
                    Modifier.fillMaxWidth(),
                    { text ->
                        searchQuery = text
                        reactor.actions.accept(Action.SearchTextChanged(text))
                    },
                    { reactor.actions.accept(Action.CloseSearch) },
                    placeholder = searchPlaceholder,
                    onBackButtonTapped = { coroutineScope.launch { showSearchFilterMenu = true } },
                    keyboardOptions = getKeyboardOptions(state.searchBy),
                    content = {
                        DropdownMenu(
                            expanded = showSearchFilterMenu,
                            onDismissRequest = { showSearchFilterMenu = false },
                        ) {
                            // Adds one item per entry of reactor.searchFilters. Choosing the
                            // current criterion only closes the menu; any other choice sends
                            // SetSearchBy with the item's value cast to FilterCriterion.
                            for (item in reactor.searchFilters) {
                                DropdownMenuItem(
                                    onClick = {
                                        if (state.searchBy != item.value) {
                                            reactor.actions.accept(Action.SetSearchBy(item.value as FilterCriterion))
                                        }
                                        showSearchFilterMenu = false
                                    },
                                    modifier = Modifier.testTag(
                                        stringResource(CoreR.string.test_tag_search_filter_item)
                                    ),
                                    contentPadding = PaddingValues(16.dp),
                                ) {
                                    // A literal itemText wins over the string resource id.
                                    val label = item.itemText ?: stringResource(item.itemTextId)
                                    Text(label, Modifier.sizeIn(maxWidth = 180.dp), color = AppColors.textPrimary)
                                    // The check mark marks the criterion currently held in
                                    // state.searchBy.
                                    if (state.searchBy == item.value) {
                                        Icon(
                                            Icons.Default.Check,
                                            null,
                                            Modifier.sizeIn(minWidth = 48.dp),
                                            AppColors.primary,
                                        )
                                    }
                                }
                            }
                        }
                    },
                )
            } else {
                // With search closed, the app bar is drawn only when isSearching is true;
                // otherwise the top slot stays empty.
                if (isSearching) {
                    TopAppBar(
                        title = { ToolbarTitle(title) },
                        navigationIcon = {
                            IconButton(onClick = { onNavigateBack(false) }) {
                                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                            }
                        },
                        actions = {
                            CompositionLocalProvider(LocalContentAlpha provides 1.0f) {
                                IconButton(onClick = { reactor.actions.accept(Action.SearchStarted) }) {
                                    Icon(Icons.Default.Search, contentDescription = null)
                                }
                                // Toggles, so a second tap on the overflow icon closes the menu.
                                IconButton(onClick = { showOverflowMenu = !showOverflowMenu }) {
                                    Icon(Icons.Default.MoreVert, contentDescription = null)
                                }
                                DropdownMenu(
                                    expanded = showOverflowMenu,
                                    onDismissRequest = { showOverflowMenu = false },
                                ) {
                                    // Rename only sends RenameListMenuTapped; the dialog opens
                                    // when the view model answers with a RenameList effect.
                                    DropdownMenuItem(onClick = {
                                        showOverflowMenu = false
                                        reactor.actions.accept(Action.RenameListMenuTapped)
                                    }) {
                                        Text(stringResource(R.string.rename_list))
                                    }
                                    // Copy is offered only when state.isListNameEmpty() is false.
                                    // It sends CopyListMenuTapped and then hands the current list
                                    // id, which may be null, to onCopyContactList.
                                    if (!state.isListNameEmpty()) {
                                        Divider(color = AppColors.menuDivider, thickness = 1.dp)
                                        DropdownMenuItem(onClick = {
                                            reactor.actions.accept(Action.CopyListMenuTapped)
                                            showOverflowMenu = false
                                            onCopyContactList(state.listId)
                                        }) {
                                            Text(stringResource(R.string.copy_list))
                                        }
                                    }
                                    Divider(color = AppColors.menuDivider, thickness = 1.dp)
                                    // Delete sends DeleteListMenuTapped; which dialog follows
                                    // depends on the effect the view model emits back.
                                    DropdownMenuItem(onClick = {
                                        showOverflowMenu = false
                                        reactor.actions.accept(Action.DeleteListMenuTapped)
                                    }) {
                                        Text(stringResource(R.string.delete_list))
                                    }
                                }
                            }
                        },
                    )
                }
            }
        },
        floatingActionButton = {
            if (isSearching) {
                // The floating button menu is also gated by isSearching. Every item collapses the
                // menu before sending its action, so the next expansion is a fresh false-to-true
                // change that reports AddContactsTapped again.
                ExpandableFab(
                    fabExpanded,
                    {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(16.dp),
                            horizontalAlignment = Alignment.End,
                        ) {
                            FabMenuItem(stringResource(R.string.fab_add_contact), Icons.Outlined.PersonAdd, {
                                fabExpanded = false
                                reactor.actions.accept(Action.AddSingleContactTapped)
                            })
                            FabMenuItem(stringResource(R.string.fab_scan_contact), Icons.Outlined.CameraAlt, {
                                fabExpanded = false
                                reactor.actions.accept(Action.ScanContactTapped)
                            })
                            FabMenuItem(stringResource(R.string.fab_import_contacts), Icons.Outlined.Contacts, {
                                fabExpanded = false
                                reactor.actions.accept(Action.BulkUploadTapped)
                            })
                        }
                    },
                    {
                        // Rotating the plus icon by 45 degrees while expanded turns it into a
                        // close mark.
                        val iconModifier = if (fabExpanded) Modifier.rotate(45.0f) else Modifier
                        Icon(
                            Icons.Outlined.Add,
                            stringResource(R.string.fab_options_content_description),
                            iconModifier,
                        )
                    },
                    onDismiss = { fabExpanded = false },
                    onCollapse = { fabExpanded = !fabExpanded },
                )
            }
        },
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
            // Empty only when no item is loaded and the prepend load has finished with
            // endOfPaginationReached. For example, itemCount 0 while prepend is still Loading
            // gives false, so the list is not reported empty mid-load.
            val isEmpty = if (lazyPagingItems.itemCount == 0) {
                (lazyPagingItems.loadState.prepend as? LoadState.NotLoading)?.endOfPaginationReached == true
            } else {
                false
            }
            // An error in prepend or refresh replaces the whole list with the retry button, which
            // calls retry() on the paging items; append errors leave the list in place.
            if (lazyPagingItems.loadState.prepend !is LoadState.Error &&
                lazyPagingItems.loadState.refresh !is LoadState.Error
            ) {
                ContactsList(
                    state.contactsCount,
                    lazyPagingItems,
                    state.sortOrder,
                    state.hasActiveFilter(),
                    isEmpty,
                    state.listId == null,
                    Modifier.pullRefresh(pullRefreshState),
                    listState,
                    state.searchText,
                    {
                        // Filter UI handed to the list; every change sends all four values
                        // together in SetFilter. Consent statuses depend on
                        // hasAdvancedEmailPermissionsUseCase, invoked on each composition, and the
                        // unsubscribed status is offered only when listId is null.
                        ContactsFilter(
                            ascending = state.isSortOrderAscending,
                            sortOrder = state.sortOrder,
                            contactStatus = state.contactStatusFilter,
                            listStatus = state.listStatus,
                            showConsentStatuses = hasAdvancedEmailPermissionsUseCase.invoke(),
                            showUnsubscribed = state.listId == null,
                            onFilterChanged = { sortOrder, isAscending, contactStatus, listStatus ->
                                reactor.actions.accept(
                                    Action.SetFilter(sortOrder, isAscending, contactStatus, listStatus)
                                )
                            },
                        )
                    },
                    { reactor.actions.accept(Action.AddSingleContactTapped) },
                    onContactClick,
                )
            } else {
                ContactListErrorState(onRetry = { lazyPagingItems.retry() })
            }

            // Shown for ShowInUseList. It has no negative button, and both dismiss and OK just
            // clear the flag.
            if (showInfoDialog) {
                ConfirmDialog(
                    stringResource(R.string.info_dialog_title),
                    stringResource(R.string.info_dialog_message),
                    stringResource(android.R.string.ok),
                    null,
                    { showInfoDialog = false },
                    { showInfoDialog = false },
                    {},
                )
            }

            if (showRenameDialog) {
                // On success the renamed list is sent as Renamed and the dialog closes. On error
                // it closes and shows the message as a toast. The initial name and id come from
                // contactListDetails when that is loaded.
                ContactListNameDialog(
                    contactListNameDialogReactor,
                    { renamedContactList ->
                        reactor.actions.accept(Action.Renamed(renamedContactList))
                        showRenameDialog = false
                    },
                    { errorMessage ->
                        showRenameDialog = false
                        Toaster.show(errorMessage, Toaster.Type.ERROR, context)
                    },
                    { showRenameDialog = false },
                    initialName = state.contactListDetails?.name ?: "",
                    title = stringResource(R.string.rename_list_title),
                    maxLength = contactListNameDialogReactor.getMaxNameLength(),
                    listId = state.contactListDetails?.id,
                )
            }

            if (showChoiceDialog) {
                // Created inside the if, so the selection and the error flag exist only while the
                // dialog is shown and start over each time it opens; null means nothing has been
                // picked yet.
                var selectedChoice by rememberSaveable { mutableStateOf<Boolean?>(null) }
                var showChoiceError by rememberSaveable { mutableStateOf(false) }
                val onChoiceSelected: (Boolean) -> Unit = { choice ->
                    selectedChoice = choice
                    showChoiceError = false
                }
                ConfirmDialog(
                    title = stringResource(R.string.choice_dialog_title),
                    positiveButtonLabel = stringResource(R.string.confirm),
                    negativeButtonLabel = stringResource(android.R.string.cancel),
                    onDialogDismiss = { showChoiceDialog = false },
                    onConfirmButtonClicked = {
                        val choice = selectedChoice
                        if (choice != null) {
                            // Only a picked option is sent; the dialog then closes, and its local
                            // state goes with it.
                            reactor.actions.accept(Action.DeleteOptionSelected(choice))
                            selectedChoice = false
                            showChoiceDialog = false
                            showChoiceError = false
                        } else {
                            // No option picked yet
                            showChoiceError = true
                        }
                    },
                    onCancelButtonClicked = { showChoiceDialog = false },
                    content = {
                        Column(Modifier.padding(vertical = 8.dp)) {
                            // The label text is followed by the list name in bold, with the
                            // separating space inside the bold span.
                            val label = buildAnnotatedString {
                                append(stringResource(R.string.choice_dialog_list_label))
                                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                                    append(" ")
                                    append(state.listName)
                                }
                            }
                            Text(
                                label,
                                Modifier.padding(bottom = 16.dp),
                                color = AppColors.textPrimary,
                                fontSize = 16.sp,
                                fontFamily = AppFonts.regular,
                            )
                            // The two radios share selectedChoice: null selects neither, true
                            // selects this one and false selects the other. Picking either one
                            // also hides the required error.
                            DeleteOption(
                                stringResource(R.string.choice_option_yes_title),
                                stringResource(R.string.choice_option_yes_description),
                                { onChoiceSelected(true) },
                                selected = selectedChoice ?: false,
                            )
                            Divider(color = AppColors.divider, thickness = 1.dp)
                            DeleteOption(
                                stringResource(R.string.choice_option_no_title),
                                stringResource(R.string.choice_option_no_description),
                                { onChoiceSelected(false) },
                                selected = selectedChoice?.let { !it } ?: false,
                            )
                            // Shown after Confirm is pressed with nothing picked, until an option
                            // is chosen.
                            if (showChoiceError) {
                                Text(
                                    stringResource(R.string.choice_required_error),
                                    Modifier.padding(top = 8.dp),
                                    color = AppColors.error,
                                    fontSize = 14.sp,
                                    fontFamily = AppFonts.regular,
                                )
                            }
                        }
                    },
                )
            }

            // Shown for ShowNoContacts. Confirm sends Refresh and closes; Cancel and dismiss only
            // close.
            if (showDeleteDialog) {
                ConfirmDialog(
                    stringResource(R.string.delete_list_title),
                    stringResource(R.string.delete_list_message),
                    stringResource(R.string.confirm),
                    stringResource(android.R.string.cancel),
                    { showDeleteDialog = false },
                    {
                        reactor.actions.accept(Action.Refresh)
                        showDeleteDialog = false
                    },
                    { showDeleteDialog = false },
                )
            }

            // Shown for ShowCannotDeleteLast; every callback only closes it.
            if (showNoticeDialog) {
                ConfirmDialog(
                    stringResource(R.string.notice_dialog_title),
                    stringResource(R.string.notice_dialog_message),
                    stringResource(android.R.string.ok),
                    null,
                    { showNoticeDialog = false },
                    { showNoticeDialog = false },
                    { showNoticeDialog = false },
                )
            }

            // The three callbacks handle grant, denial and the settings link, and each first
            // clears the flag so the dialog is not shown again. Grant resends BulkUploadTapped,
            // the action the import menu item sends.
            if (showPermissionDialog) {
                RuntimePermissionDialog(
                    listOf("android.permission.READ_CONTACTS"),
                    stringResource(R.string.contacts_permission_title),
                    stringResource(R.string.contacts_permission_message),
                    stringResource(R.string.contacts_permission_settings),
                    {
                        showPermissionDialog = false
                        coroutineScope.launch { reactor.actions.accept(Action.BulkUploadTapped) }
                    },
                    {
                        showPermissionDialog = false
                        Toaster.show(
                            resources.getString(R.string.contacts_permission_denied),
                            Toaster.Type.ERROR,
                            context,
                        )
                    },
                    {
                        showPermissionDialog = false
                        // Opens the app's system settings page, where the permission can be
                        // granted by hand; this code sends nothing when the user comes back.
                        context.openAppSettings()
                    },
                )
            }

            PullRefreshIndicator(false, pullRefreshState, Modifier.align(Alignment.TopCenter))
            // The spinner covers both the paging refresh and view model work flagged by
            // state.isBusy, since the pull indicator is never told that a refresh is running.
            if (lazyPagingItems.loadState.refresh == LoadState.Loading || state.isBusy) {
                CircularProgressIndicator()
            }
        }
    }
}

/**
 * Picks the keyboard for the current search criterion: NameOrEmail and EmailDomain get the email
 * keyboard, and every other criterion gets the default one. Every variant turns off autocorrect
 * and shows a Search action key.
 */
@Composable
private fun getKeyboardOptions(searchByType: FilterCriterion): KeyboardOptions =
    when (searchByType) {
        FilterCriterion.NameOrEmail, FilterCriterion.EmailDomain -> KeyboardOptions(
            autoCorrectEnabled = false,
            keyboardType = KeyboardType.Email,
            imeAction = ImeAction.Search,
        )
        else -> KeyboardOptions.Default.copy(autoCorrectEnabled = false, imeAction = ImeAction.Search)
    }

/**
 * Centered placeholder with an icon, a bold title, an optional message and an add-contact button
 * that calls onAddContactClick. The message line is left out when message is null or blank.
 */
@Composable
fun ContactsEmptyState(
    modifier: Modifier = Modifier,
    title: String = stringResource(R.string.empty_state_title),
    message: String? = null,
    onAddContactClick: () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painterResource(R.drawable.empty_contacts),
            null,
            modifier.padding(bottom = 8.dp),
            AppColors.iconSecondary,
        )
        Text(
            title,
            modifier.padding(bottom = 8.dp),
            color = AppColors.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFonts.regular,
            lineHeight = 22.sp,
        )
        if (!message.isNullOrBlank()) {
            Text(
                message,
                color = AppColors.textSecondary,
                fontSize = 14.sp,
                fontFamily = AppFonts.regular,
                lineHeight = 22.sp,
            )
        }
        Button(
            onAddContactClick,
            modifier = Modifier.padding(horizontal = 16.dp).sizeIn(minHeight = 56.dp),
            contentPadding = PaddingValues(0.dp),
        ) {
            Text(stringResource(R.string.add_contact))
        }
    }
}

/**
 * A title and description row with a radio button on the right, aligned with the title's first
 * baseline. Weight with fill set to false lets the text take up to the remaining width without
 * pushing the radio off the row. Turning off minimum interactive size enforcement stops the radio
 * from getting extra touch padding that would break that alignment.
 */
@Composable
private fun DeleteOption(
    title: String,
    description: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
) {
    Row(modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Column(Modifier.alignByBaseline().weight(1.0f, false)) {
            Text(title, color = AppColors.textPrimary, fontSize = 16.sp, fontFamily = AppFonts.regular)
            Text(description, color = AppColors.textTertiary, fontSize = 13.sp, fontFamily = AppFonts.regular)
        }
        CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
            RadioButton(selected, onClick, Modifier.alignByBaseline().padding(start = 8.dp))
        }
    }
}

/**
 * Retry button shown in place of the list when paging fails; onRetry is called on tap.
 */
@Composable
fun ContactListErrorState(onRetry: () -> Unit) {
    Button(onRetry) {
        Text(stringResource(R.string.retry))
    }
}

/**
 * Joins names for display. With lastNameFirst and both names non-blank, first name "Ann" and last
 * name "Lee" give "Lee, Ann". Otherwise the two are joined with a space and the whole string is
 * trimmed, so a blank last name gives just the first name.
 */
fun Contact.formattedName(lastNameFirst: Boolean = true): String {
    if (lastNameFirst && !lastName.isBlank() && !firstName.isBlank()) {
        return lastName.trim() + ", " + firstName.trim()
    }
    return (firstName + " " + lastName).trim()
}
