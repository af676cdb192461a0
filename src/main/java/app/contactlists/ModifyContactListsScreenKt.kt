/*
 * Renders a screen that loads a contact and the available contact lists, lets the user toggle
 * which lists are selected, create a new list and confirm the choice. ModifyContactListsScreen
 * connects a ContactListsViewModel: it reads the state stream as Compose State, sends Action
 * values through the actions relay and turns one-off Effect values into toasts and back
 * navigation. Below the top bar with its save button, the content composables read that State to
 * draw the rows, the selected count and a busy spinner, and each row tap sends a toggle action. A
 * separate saveable Boolean, created once at the screen's top, decides whether the list name
 * dialog is open; the create button sets it and every dialog callback clears it.
 */
package app.contactlists

import android.content.Context
import android.content.res.Resources
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rxjava3.subscribeAsState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.contactlist.ContactListEditor
import app.ui.Toaster
import app.contactlist.ContactListNameDialog
import app.contacts.dashboard.ContactListItem
import app.contacts.dashboard.CreateContactListButton
import app.contactlists.ModifyContactListsSingletons.iconContent
import app.contactlists.ModifyContactListsSingletons.pillButtonContent
import app.contactlists.ModifyContactListsSingletons.progressContent
import app.contactlists.ContactListsViewModel.Action
import app.contactlists.ContactListsViewModel.Effect
import app.contactlists.ContactListsViewModel.ViewState
import app.address.ContactListDetails
import app.design.isTabletScreen
import app.resources.R
import ui.theme.AppFonts
import pillbutton.PillButton
import pillbutton.ComponentSize
import pillbutton.ColorRole
import app.contentunavailable.ColorTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun ModifyContactListsScreen(
    navController: NavController,
    reactor: ContactListsViewModel,
    contactListNameDialogVMReactor: ContactListEditor,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val resources = LocalResources.current
    val scope = rememberCoroutineScope()
    // subscribeAsState starts from currentState, so the first frame shows the view model's last
    // state instead of waiting for the stream to emit.
    val uiState = reactor.state.subscribeAsState(reactor.currentState)
    // rememberSaveable keeps this dialog-open flag across configuration changes; a MutableState
    // holding a Boolean is handled by the default saver.
    val loading = rememberSaveable { createLoadingState() }
    // refreshing is fixed at false, so the indicator only follows the drag and is not held open
    // while the reload runs; the pull only sends LoadContact.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = false,
        onRefresh = { refreshContactLists(reactor) },
    )
    // The constant key makes this run once per entry into composition, and the null check skips
    // the load when the state already has a contact.
    LaunchedEffect(true) {
        // Load the lists the first time the screen is shown
        if (uiStateOf(uiState).contact == null) {
            reactor.actions.accept(Action.LoadContact)
        }
    }
    // Effects are one-off events, so they are collected here rather than through State; observeOn
    // moves them to the main thread before toasts and navigation run, and disposing on leave stops
    // a left screen from handling later effects.
    DisposableEffect(true) {
        val onEffect = { effect: Effect ->
            showResultSnackbar(resources, context, navController, effect)
        }
        val disposable = reactor.effects.observeOn(AndroidSchedulers.mainThread()).subscribe { effect -> invokeConsumer(onEffect, effect) }
        onDispose { disposable.dispose() }
    }
    ScreenScaffold(
        navController,
        uiState,
        reactor,
        loading,
        contactListNameDialogVMReactor,
        pullRefreshState,
        scope,
        modifier,
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ScreenScaffold(
    navController: NavController,
    uiState: State<ViewState>,
    viewModel: ContactListsViewModel,
    loading: MutableState<Boolean>,
    editor: ContactListEditor,
    pullRefreshState: PullRefreshState,
    scope: CoroutineScope,
    modifier: Modifier,
) {
    Scaffold(
        modifier = modifier,
        scaffoldState = rememberScaffoldState(),
        topBar = {
            TopBar(navController, viewModel, uiState)
        },
    ) { padding ->
        PaddedContent(modifier, uiState, viewModel, loading, editor, pullRefreshState, scope, padding)
    }
}

@Composable
private fun NavigationIcon(navController: NavController) {
    IconButton(onClick = { navigateBack(navController) }) {
        progressContent()
    }
}

/**
 * Used both by the top bar's navigation icon and after a successful update effect, so both leave
 * the screen the same way.
 */
private fun navigateBack(navController: NavController) {
    navController.popBackStack()
}

@Composable
private fun TopBar(
    navController: NavController,
    viewModel: ContactListsViewModel,
    uiState: State<ViewState>,
) {
    TopAppBar(
        title = { iconContent() },
        navigationIcon = { NavigationIcon(navController) },
        actions = {
            CompositionLocalProvider(LocalContentAlpha provides 1f) {
                SaveButton(viewModel, uiState)
            }
        },
    )
}

@Composable
private fun SaveButton(viewModel: ContactListsViewModel, uiState: State<ViewState>) {
    // Enabled only while hasContactAndSelectedLists is true on the current state; when disabled,
    // the content is white at half alpha.
    PillButton(
        ColorRole.Text,
        ComponentSize.Large,
        onClick = { dispatchSaveIntent(viewModel) },
        enabled = uiStateOf(uiState).hasContactAndSelectedLists(),
        colors = ButtonDefaults.textButtonColors(
            contentColor = Color.White,
            disabledContentColor = Color.White.copy(alpha = 0.5f),
        ),
        content = pillButtonContent,
    )
}

/**
 * Saving is left to the view model; the screen only learns the result through the effects handled
 * in showResultSnackbar.
 */
private fun dispatchSaveIntent(viewModel: ContactListsViewModel) {
    viewModel.actions.accept(Action.OnDoneButtonTapped)
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun PaddedContent(
    modifier: Modifier,
    uiState: State<ViewState>,
    viewModel: ContactListsViewModel,
    loading: MutableState<Boolean>,
    editor: ContactListEditor,
    pullRefreshState: PullRefreshState,
    scope: CoroutineScope,
    padding: PaddingValues,
) {
    // Scaffold padding is applied here so the content starts below the top bar; BoxWithConstraints
    // gives the child its align scope.
    BoxWithConstraints(modifier = Modifier.padding(padding).fillMaxSize()) {
        BoxConstraintsContent(modifier, uiState, viewModel, loading, editor, pullRefreshState, scope)
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun BoxWithConstraintsScope.BoxConstraintsContent(
    modifier: Modifier,
    uiState: State<ViewState>,
    viewModel: ContactListsViewModel,
    loading: MutableState<Boolean>,
    editor: ContactListEditor,
    pullRefreshState: PullRefreshState,
    scope: CoroutineScope,
) {
    val context = LocalContext.current
    // Shares pullRefreshState with the list's pullRefresh modifier, so it shows the drag that the
    // list receives.
    PullRefreshIndicator(false, pullRefreshState, Modifier.align(Alignment.TopCenter))
    // On tablets the content keeps a limited width at the top centre
    val columnModifier = if (isTabletScreen()) {
        // Example: on a tablet 900dp wide the column is at most 600dp and centred at the top; on a
        // phone it spans the full width.
        Modifier.sizeIn(maxWidth = 600.dp).align(Alignment.TopCenter)
    } else {
        Modifier.fillMaxWidth()
    }
    // The caller's modifier comes first and the width rule is chained after it, so both apply to
    // this column.
    Column(modifier = modifier.then(columnModifier)) {
        // Nothing but the spinner is drawn until the state has a contact, so the create button,
        // count and rows wait for the first load.
        if (uiStateOf(uiState).contact != null) {
            Column {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // weight with fill = false lets the button shrink to leave room for the count
                    // without being stretched; both items align on their text baseline.
                    CreateContactListButton(
                        { launchLoadingCoroutine(scope, loading) },
                        Modifier.weight(1f, fill = false).alignByBaseline().sizeIn(minHeight = 56.dp),
                    )
                    // With three lists selected, 3 is passed as the format argument; the token
                    // colors are converted to the ULong form that Compose's Color constructor
                    // takes.
                    val count = uiStateOf(uiState).selectedLists.size
                    Text(
                        text = stringResource(R.string.selected_lists_count, count),
                        modifier = Modifier.alignByBaseline(),
                        color = Color(ColorTokens.getColor41().toULong()),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AppFonts.primary,
                        lineHeight = 20.sp,
                    )
                }
                Divider(color = Color(ColorTokens.getColor42().toULong()))
                ContactListItems(uiState, viewModel, pullRefreshState)
                // The dialog stays in composition only while the flag is true; each of its three
                // callbacks clears the flag, which removes it.
                if (isLoading(loading)) {
                    ContactListNameDialog(
                        editor,
                        onSave = { list -> onContactListSelected(viewModel, loading, list) },
                        onError = { errorMessage -> onErrorMessage(context, loading, errorMessage) },
                        onDismiss = { onDismissLoading(loading) },
                        title = stringResource(R.string.create_new_list),
                        maxLength = editor.getMaxNameLength(),
                    )
                }
            }
        }
    }
    // Drawn after the column in the same box, so the spinner appears centred above the content
    // while isBusy is true, even before a contact exists.
    if (uiStateOf(uiState).isBusy) {
        CircularProgressIndicator(Modifier.align(Alignment.Center))
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ContactListItems(
    uiState: State<ViewState>,
    viewModel: ContactListsViewModel,
    pullRefreshState: PullRefreshState,
) {
    LazyColumn(modifier = Modifier.pullRefresh(pullRefreshState)) {
        val lists: List<ContactListDetails>? = uiStateOf(uiState).availableLists
        if (lists != null) {
            // A null or empty availableLists draws no rows.
            items(lists) { list ->
                val selected = uiStateOf(uiState).isListSelected(list.id)
                // selected is read per row and a tap sends the opposite value, e.g. tapping a
                // selected list sends SelectedList(id, false); the row changes only when the view
                // model emits a new state.
                ContactListItem(
                    list,
                    Modifier
                        .clickable { viewModel.actions.accept(Action.SelectedList(list.id, !selected)) }
                        .padding(horizontal = 16.dp)
                        .sizeIn(minHeight = 56.dp),
                    selected,
                    true,
                    false,
                )
                // Each row is followed by its own divider, including the last one.
                Divider(color = Color(ColorTokens.getColor42().toULong()))
            }
        }
    }
}

/**
 * The new list is passed to the view model first, then the dialog is closed.
 */
private fun onContactListSelected(
    viewModel: ContactListsViewModel,
    loading: MutableState<Boolean>,
    list: ContactListDetails,
) {
    viewModel.actions.accept(Action.NewListCreated(list))
    setStateValue(loading, false)
}

/**
 * The dialog closes before the error toast is shown, so the user must reopen it to try again.
 */
private fun onErrorMessage(context: Context, loading: MutableState<Boolean>, errorMessage: String) {
    setStateValue(loading, false)
    Toaster.show(errorMessage, Toaster.Style.ERROR, context)
}

private fun onDismissLoading(loading: MutableState<Boolean>) {
    setStateValue(loading, false)
}

/**
 * Setting the flag inside a coroutine moves the write out of the click handler; the dialog opens
 * on the next recomposition.
 */
private fun launchLoadingCoroutine(scope: CoroutineScope, loading: MutableState<Boolean>) {
    scope.launch {
        setStateValue(loading, true)
    }
}

/**
 * Sends the same action as the first load, so a pull repeats that load.
 */
private fun refreshContactLists(viewModel: ContactListsViewModel) {
    viewModel.actions.accept(Action.LoadContact)
}

/**
 * Only UpdateContactSuccess leaves the screen; after failure and warning toasts the user stays and
 * can change the selection. Message ids are resolved with the Resources captured when the effect
 * subscription began.
 */
private fun showResultSnackbar(
    resources: Resources,
    context: Context,
    navController: NavController,
    effect: Effect,
) {
    when (effect) {
        is Effect.UpdateContactSuccess -> {
            val message = resources.getString(effect.messageId)
            Toaster.show(message, Toaster.Style.SUCCESS, context)
            navigateBack(navController)
        }
        is Effect.ShowFailureMessage -> {
            val message = resources.getString(effect.messageId)
            Toaster.show(message, Toaster.Style.ERROR, context)
        }
        is Effect.ShowWarnMessage -> {
            val message = resources.getString(effect.messageId)
            Toaster.show(message, Toaster.Style.WARNING, context)
        }
    }
}

/**
 * Runs the effect handler built in the DisposableEffect.
 */
private fun invokeConsumer(consumer: (Effect) -> Unit, value: Effect) {
    consumer(value)
}

private fun createLoadingState(): MutableState<Boolean> = mutableStateOf(false)

/**
 * Reading value inside a composable registers the read, so callers recompose when the view model
 * emits a new state.
 */
private fun uiStateOf(state: State<ViewState>): ViewState = state.value

private fun isLoading(loading: MutableState<Boolean>): Boolean = loading.value

/**
 * Writing the flag recomposes its readers, which opens or closes the name dialog.
 */
private fun setStateValue(loading: MutableState<Boolean>, value: Boolean) {
    loading.value = value
}
