/*
 * Shows a screen for choosing the contact list to copy a source list into, driven by a
 * CopyContactListStore. The store's state stream is read into composition, and user gestures are
 * sent to reactor.actions as Action values: refresh, retry, select, create a list, and start the
 * copy. One-off CopyEvent results arrive on reactor.effects and are shown as toasts. Initialized
 * and completed copies also leave the screen. Two saveable flags control the confirmation dialog
 * and the new-list dialog. StartCopy is sent only from the confirmation dialog, which the top-bar
 * Copy button opens, and that button is enabled only while a list is selected. Private composables
 * draw the list rows and the from/to summary.
 */
package app.contacts.list

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.RadioButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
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
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contactlist.ContactListNameDialog
import app.contactlist.ContactListEditor
import app.contacts.dashboard.CreateContactListButton
import app.resources.R
import app.compose.ConfirmationDialog as ConfirmDialog
import app.compose.ErrorState
import app.compose.PrimaryAppBarTextButton as TopBarTextButton
import app.theme.StepNumberColor as AccentColor
import app.theme.DividerColor
import ui.theme.appFontFamily as RegularFontFamily
import app.theme.TextColor
import app.ui.Toaster

/**
 * Every call to onNavigateBack in this screen passes false.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun CopyContactListScreen(
        reactor: CopyContactListStore,
        contactListNameDialogReactor: ContactListEditor,
        onNavigateBack: (Boolean) -> Unit,
        modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val resources = LocalResources.current
    // The store's currentState is the initial value, so the first frame shows the store's present
    // snapshot instead of waiting for an emission. Each later emission recomposes the screen.
    val state by reactor.state.subscribeAsState(reactor.currentState)
    val scaffoldState = rememberScaffoldState()
    val listState = rememberLazyListState()
    // Both dialog flags are rememberSaveable, so an open dialog stays open after a configuration
    // change.
    var showConfirmDialog by rememberSaveable { mutableStateOf(false) }
    var showNewListDialog by rememberSaveable { mutableStateOf(false) }

    // Scrolls the selected list into view when it lies outside the visible items.
    LaunchedEffect(state.selectedList, state.contactLists) {
        val selectedList = state.selectedList
        if (selectedList != null) {
            val lists = state.contactLists
            if (lists != null) {
                // The list position is shifted by one because the LazyColumn's first item is the
                // create-list button. For example, a selection at list index 4 is LazyColumn item
                // 5. If items 0 to 3 are visible, 5 > 3, so the effect scrolls to item 5.
                val index = lists.indexOf(selectedList)
                if (index >= 0 && (index + 1 < listState.layoutInfo.visibleItemsInfo.first().index
                                || index + 1 > listState.layoutInfo.visibleItemsInfo.last().index)) {
                    listState.scrollToItem(index + 1)
                }
            }
        }
    }

    // refreshing is always false, so the indicator shows only while the user drags. Loading
    // progress comes from the central spinner, which is driven by isBusy.
    val pullRefreshState = rememberPullRefreshState(
            refreshing = false,
            onRefresh = { reactor.actions.accept(CopyContactListStore.Action.LoadContactLists) },
    )

    // Loads the lists on first display unless they are already loaded.
    LaunchedEffect(true) {
        // The true key makes this run once each time the screen enters composition. It uses the
        // state value read at launch.
        if (!state.hasContactLists) {
            reactor.actions.accept(CopyContactListStore.Action.LoadContactLists)
        }
    }

    // The constant key subscribes once for the screen's lifetime. Recomposition does not
    // resubscribe, so the lambda keeps the context, resources and onNavigateBack captured on first
    // composition. Disposing on leave stops toasts and navigation from firing after the screen is
    // gone.
    DisposableEffect(true) {
        val disposable = reactor.effects.subscribe { effect ->
            when (effect) {
                is CopyContactListStore.CopyEvent.CopyError -> {
                    // count selects the plural form and is also the first format argument. The
                    // destination list name is the second. For a count of 3 in English, the
                    // "other" plural is used with 3 and the name filled in.
                    val message = resources.getQuantityString(
                            effect.stringResId,
                            effect.count,
                            effect.count,
                            effect.destinationListName,
                    )
                    // An error shows a toast but stays on this screen, so the user can pick
                    // another list or retry.
                    Toaster.show(message, Toaster.Style.ERROR, context, 3500L)
                }
                is CopyContactListStore.CopyEvent.CopyInitialized -> {
                    val message = resources.getQuantityString(
                            effect.stringResId,
                            effect.count,
                            effect.count,
                            effect.destinationListName,
                    )
                    Toaster.show(message, Toaster.Style.INFORMATION, context, 3500L)
                    // Initialized and completed copies both show a toast, then leave the screen
                    // the same way.
                    onNavigateBack(false)
                }
                is CopyContactListStore.CopyEvent.CopyCompleted -> {
                    val message = resources.getQuantityString(
                            effect.stringResId,
                            effect.count,
                            effect.count,
                            effect.destinationListName,
                    )
                    Toaster.show(message, Toaster.Style.SUCCESS, context, 3500L)
                    onNavigateBack(false)
                }
            }
        }
        onDispose { disposable.dispose() }
    }

    Scaffold(
            modifier = modifier,
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(
                        title = { Text(text = stringResource(R.string.copy_contacts_title)) },
                        navigationIcon = {
                            IconButton(onClick = { onNavigateBack(false) }) {
                                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                            }
                        },
                        actions = {
                            CompositionLocalProvider(LocalContentAlpha provides 1.0f) {
                                TopBarTextButton(
                                        stringResource(R.string.copy),
                                        onClick = { showConfirmDialog = true },
                                        enabled = state.hasSelectedList,
                                )
                            }
                        },
                )
            },
    ) { paddingValues ->
        Box(
                modifier = Modifier
                        .padding(paddingValues)
                        .pullRefresh(pullRefreshState)
                        .fillMaxSize(),
                contentAlignment = Alignment.Center,
        ) {
            // The indicator is pinned to the top of the Box, while the Box centers its other
            // children.
            PullRefreshIndicator(
                    refreshing = false,
                    state = pullRefreshState,
                    modifier = Modifier.align(Alignment.TopCenter),
            )

            // hasContactLists is checked before hasError, so loaded lists stay visible even if a later
            // load fails. The error view appears only when nothing has loaded.
            if (state.hasContactLists) {
                // This Column stacks the description, the from/to box and the list. The list's
                // weight(1f) gives it whatever height the first two leave.
                Column(modifier = Modifier) {
                    Text(
                            text = buildAnnotatedString {
                                // The description is built from two string resources joined by a
                                // space, with only the second one in bold.
                                append(stringResource(R.string.copy_contacts_description))
                                append(" ")
                                pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
                                append(stringResource(R.string.copy_contacts_description_emphasis))
                                pop()
                            },
                            modifier = Modifier.padding(16.dp),
                            color = TextColor,
                            fontSize = 16.sp,
                            fontFamily = RegularFontFamily,
                            lineHeight = 21.sp,
                    )
                    // IntrinsicSize.Min gives the Row the height of its tallest child. This lets
                    // FromToLine's fillMaxHeight stretch the dashed marker to the height of the
                    // from/to text column. The first padding is the outer margin and the second is
                    // the inner spacing inside the border.
                    Row(
                            modifier = Modifier
                                    .padding(8.dp)
                                    .fillMaxWidth()
                                    .height(IntrinsicSize.Min)
                                    .border(1.dp, DividerColor, RectangleShape)
                                    .padding(8.dp),
                    ) {
                        FromToLine()
                        // A missing source or selection passes null, which CopyFromTo shows as an
                        // empty line.
                        CopyFromTo(state.sourceList?.name, state.selectedList?.name)
                    }
                    LazyColumn(
                            modifier = Modifier.weight(1.0f),
                            state = listState,
                    ) {
                        // This leading item is why the scroll effect adds 1 to a list index.
                        item {
                            CreateContactListButton(
                                    onClick = { showNewListDialog = true },
                                    modifier = Modifier
                                            .padding(horizontal = 16.dp)
                                            .sizeIn(minHeight = 56.dp),
                            )
                            Spacer(
                                    modifier = Modifier
                                            .fillMaxWidth()
                                            .height(1.dp)
                                            .background(DividerColor),
                            )
                        }
                        // A null contactLists renders no rows. A row is marked selected when its
                        // id matches the selected list's id, so two list objects with the same id
                        // both appear selected.
                        items(state.contactLists ?: emptyList()) { list ->
                            ListItem(
                                    list.name,
                                    list.id == state.selectedList?.id,
                                    onClick = { reactor.actions.accept(CopyContactListStore.Action.SelectList(list)) },
                            )
                            Spacer(
                                    modifier = Modifier
                                            .fillMaxWidth()
                                            .height(1.dp)
                                            .background(DividerColor),
                            )
                        }
                    }
                }
            } else if (state.hasError) {
                // This is reached only when no lists have loaded and the state reports an error.
                // Retry sends the same load action as pull-to-refresh.
                ErrorState(
                        stringResource(R.string.contact_lists_error),
                        onRetry = { reactor.actions.accept(CopyContactListStore.Action.LoadContactLists) },
                )
            }

            // The spinner comes after the content in the Box, so it is drawn on top of the list or
            // error view.
            if (state.isBusy) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }

            if (showConfirmDialog) {
                // Of the three callbacks, only the second sends StartCopy. The first and third
                // only hide the dialog.
                ConfirmDialog(
                        stringResource(R.string.copy_contacts_confirmation_title),
                        stringResource(R.string.copy_contacts_confirmation_message),
                        stringResource(R.string.copy),
                        stringResource(android.R.string.cancel),
                        { showConfirmDialog = false },
                        {
                            // The flag is cleared before the action is sent, so the dialog closes
                            // at once, even if StartCopy makes the store emit busy or effect
                            // updates.
                            showConfirmDialog = false
                            reactor.actions.accept(CopyContactListStore.Action.StartCopy)
                        },
                        { showConfirmDialog = false },
                )
            }

            if (showNewListDialog) {
                ContactListNameDialog(
                        contactListNameDialogReactor,
                        {
                            // The lists are reloaded so the new list appears as a row, then it is
                            // selected. Once contactLists contains it, the scroll effect above can
                            // bring it into view.
                            reactor.actions.accept(CopyContactListStore.Action.LoadContactLists)
                            reactor.actions.accept(CopyContactListStore.Action.SelectList(it))
                            showNewListDialog = false
                        },
                        { errorMessage ->
                            showNewListDialog = false
                            // Unlike the copy toasts, this call passes no 3500L argument.
                            Toaster.show(errorMessage, Toaster.Style.ERROR, context)
                        },
                        { showNewListDialog = false },
                        title = stringResource(R.string.create_contact_list),
                )
            }
        }
    }
}

/**
 * The whole row is clickable with a button role, and the RadioButton gets the same onClick.
 * Tapping either the text or the radio sends the same SelectList action. The row keeps a 56dp
 * minimum height.
 */
@Composable
private fun ListItem(
        name: String,
        selected: Boolean,
        onClick: () -> Unit,
) {
    Row(
            modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 56.dp)
                    .clickable(role = Role.Button, onClick = onClick),
            verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the name all the width the radio button leaves, which keeps the radio
        // at the row's end.
        Text(
                text = name,
                modifier = Modifier
                        .weight(1.0f)
                        .padding(horizontal = 16.dp),
                color = TextColor,
                fontSize = 16.sp,
                fontFamily = RegularFontFamily,
                lineHeight = 24.sp,
        )
        RadioButton(
                selected = selected,
                onClick = onClick,
                modifier = Modifier.padding(end = 16.dp),
        )
    }
}

// Vertical marker between the "from" and "to" lists: two dots joined by a dashed line.
@Composable
private fun FromToLine() {
    // fillMaxHeight takes the height set by the parent Row's intrinsic size. wrapContentWidth,
    // 16dp padding and an 8dp width give a narrow column for the dots and line.
    Column(
            modifier = Modifier
                    .fillMaxHeight()
                    .wrapContentWidth()
                    .padding(16.dp)
                    .width(8.dp),
    ) {
        // drawCircle's default radius is half the canvas's smaller side, so the dot fills the 8dp
        // square.
        Canvas(modifier = Modifier.size(8.dp)) {
            drawCircle(AccentColor)
        }
        // weight(1f) lets the line take all the height between the two dots. The 4dp vertical
        // padding leaves a gap at each dot.
        Canvas(
                modifier = Modifier
                        .padding(vertical = 4.dp)
                        .width(2.dp)
                        .weight(1.0f)
                        .align(Alignment.CenterHorizontally),
        ) {
            // The stroke is as wide as the canvas. The dash pattern is 10 px on, 10 px off, in
            // pixels rather than dp. Round caps extend each dash by half the stroke width at both
            // ends.
            drawLine(
                    color = AccentColor,
                    start = Offset(0.0f, 0.0f),
                    end = Offset(0.0f, size.height),
                    strokeWidth = size.width,
                    cap = StrokeCap.Round,
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(10.0f, 10.0f), 0.0f),
            )
        }
        // This bottom dot matches the top dot in size and color, closing the marker at the "to"
        // end.
        Canvas(
                modifier = Modifier
                        .size(8.dp)
                        .align(Alignment.CenterHorizontally),
        ) {
            drawCircle(AccentColor)
        }
    }
}

/**
 * Shows two label and value pairs, source then destination, separated by a divider. A null name
 * shows as an empty string.
 */
@Composable
private fun CopyFromTo(
        fromListName: String?,
        toListName: String?,
) {
    Column {
        Text(
                text = stringResource(R.string.copy_from),
                color = TextColor,
                fontSize = 14.sp,
                fontFamily = RegularFontFamily,
                lineHeight = 22.sp,
        )
        Text(
                text = fromListName ?: "",
                modifier = Modifier.padding(top = 4.dp),
                color = TextColor,
                fontSize = 17.sp,
                fontFamily = RegularFontFamily,
                lineHeight = 18.sp,
        )
        // The 16dp end padding stops the divider short of the Row's border.
        Spacer(
                modifier = Modifier
                        .padding(top = 8.dp, end = 16.dp, bottom = 8.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(DividerColor),
        )
        Text(
                text = stringResource(R.string.copy_to),
                color = TextColor,
                fontSize = 14.sp,
                fontFamily = RegularFontFamily,
                lineHeight = 22.sp,
        )
        // The destination name uses the same styling as the source name above.
        Text(
                text = toListName ?: "",
                modifier = Modifier.padding(top = 4.dp),
                color = TextColor,
                fontSize = 17.sp,
                fontFamily = RegularFontFamily,
                lineHeight = 18.sp,
        )
    }
}
