/*
 * Builds the document editor screen in Compose. It has a top bar with close, save and
 * overflow-menu controls, a scrolling render of the view model's body above a bottom toolbar,
 * three confirmation dialogs and three guide flyout popups. UI values come from vm.liveState
 * through produceState collectors, each behind distinctUntilChanged so that only real changes
 * recompose. Long-running work sits in LaunchedEffect(true) blocks that start once while the
 * screen is in composition: back-stack watchers, and an EditorEventHandler that turns
 * vm.actionFlowValue into snackbars and dialog flags. The screen ends through the onSaveClicked,
 * onMenuItemClicked and onCancelled callbacks, which receive hasChanges or a fixed flag.
 */
package com.melvevex.newton.editor

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.melvevex.newton.editor.CpeFragment.MenuOption
import app.editor.AnalyticsLocal
import app.compose.ConfirmationDialog
import app.editor.toComposeColor
import app.flyout.Flyout as FlyoutPopup
import app.flyout.FlyoutTransitionSpec as FlyoutStyle
import app.flyout.addFlyoutStateHandler as flyoutAnchor
import app.flyout.editorGuide
import app.flyout.overviewGuide
import app.flyout.rememberFlyoutState
import app.gradient.EditableColor
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import resources.R
import ui.theme.AppFontFamily as BrandFontFamily
import ui.RenderBodyBlock

/**
 * navBackStackEntry, when non-null, replaces the document name as the bar title. onSaveClicked
 * receives false from the Save button and true from the unsaved-changes dialog, with hasChanges
 * second. onCancelled receives hasChanges on a plain back and false after Discard.
 */
@Composable
fun EditorScreen(
    navController: NavHostController,
    vm: EditorViewModel,
    navBackStackEntry: String?,
    menuOptions: List<MenuOption>,
    onSaveClicked: (Boolean, Boolean) -> Unit,
    onMenuItemClicked: (MenuOption, Boolean) -> Unit,
    onCancelled: (Boolean) -> Unit
) {
    // Read during composition and captured by the effects and click lambdas below, which report
    // flyout events with it.
    val analytics = AnalyticsLocal.getAnalytics().current
    val scope = rememberCoroutineScope()

    // Two guide configs: currentFlyout feeds the save and overflow-menu flyouts, and
    // initialFlyoutId feeds the toolbar flyout.
    var currentFlyout = LocalContext.current.overviewGuide
    var initialFlyoutId = LocalContext.current.editorGuide

    var squareHook1Id = rememberFlyoutState()
    // Each flyout pairs a rememberFlyoutState holder with an entry from a guide's getFlyoutIds(),
    // at index 1 or 2 of currentFlyout or index 3 of initialFlyoutId. remember has no keys, so the
    // entry is looked up on the first composition only.
    var squareHook1Box = remember { currentFlyout.getFlyoutIds().get(1) }
    var squareHook1BoxLayoutVisibility = rememberFlyoutState()
    var squareHook1BoxVisibilityBackgroundTextBField = remember { currentFlyout.getFlyoutIds().get(2) }
    var spaceValueTextAsJsonElementJsonElementElement = rememberFlyoutState()
    var spaceValueTextBFieldValueText = remember { initialFlyoutId.getFlyoutIds().get(3) }

    // The State object is kept as well as the delegated value, so that trackers launched from
    // clicks can read the id current when they run, not the one captured at composition.
    val selectedFlyoutIdState = produceState<String?>(null) {
        currentFlyout.getFlyoutIdFlow().collect { value = it }
    }
    val selectedFlyoutId by selectedFlyoutIdState
    val shownInitialFlyoutIdState = produceState<String?>(null) {
        initialFlyoutId.getFlyoutIdFlow().collect { value = it }
    }
    val shownInitialFlyoutId by shownInitialFlyoutIdState
    // Drives which of the two layout items in the overflow menu shows a check mark.
    val isMobileLayout by produceState(false) {
        FlagFlow(vm.liveState).distinctUntilChanged().collect { value = it }
    }
    val toolbarItems by produceState(emptyList<ButtonId>()) {
        ListFlow(vm.liveState).distinctUntilChanged().collect { value = it }
    }
    val selectedBlockName by produceState<String?>(null) {
        NameFlow(vm.liveState).distinctUntilChanged().collect { value = it }
    }
    // True whenever liveState has a selectedComponentId. onBack uses it to choose between clearing
    // the selection and leaving the screen.
    val isBlockSelected by produceState(false) {
        vm.liveState.map { it.selectedComponentId != null }.distinctUntilChanged().collect { value = it }
    }
    // Starts false and turns true once liveState reports loading finished. Until then no flyout
    // can be dismissable, no flyout analytics fire, and the toolbar gets false for its flyout
    // flag.
    val isEditorReady by produceState(false) {
        vm.liveState.map { !it.isLoading }.distinctUntilChanged().collect { value = it }
    }
    // Comes from CanUndoFlow, so "changes" here means the editor has something to undo. This flag
    // is what the save, menu and cancel callbacks receive.
    val hasChanges by produceState(false) {
        CanUndoFlow(vm.liveState).distinctUntilChanged().collect { value = it }
    }
    // Combined with isEditorReady for the toolbar's flyout flag.
    val flyoutsVisible by produceState(false) {
        vm.liveState.map { it.flyoutsVisible }.distinctUntilChanged().collect { value = it }
    }

    // Plain remember, so an open menu closes on recreation. The dialog flags below use
    // rememberSaveable and survive it.
    var menuExpanded by remember { mutableStateOf(false) }
    val scrollState = rememberScrollState()
    val scaffoldState = rememberScaffoldState()
    // Kept as a MutableState object so that EditorEventHandler can open the dialog from its
    // collector, outside composition.
    val showUnsavedChangesDialogState = rememberSaveable { mutableStateOf(false) }
    var showUnsavedChangesDialog by showUnsavedChangesDialogState
    // Back first clears a block selection (selecting the selected block again clears it); only
    // without one does it leave the editor.
    val onBack: () -> Unit = {
        if (isBlockSelected) {
            vm.selectComponent(vm.liveState.value.selectedComponentId!!)
        } else {
            // The caller gets hasChanges so it can decide whether leaving loses work.
            onCancelled(hasChanges)
        }
    }
    val showDeleteBlockDialogState = rememberSaveable { mutableStateOf(false) }
    var showDeleteBlockDialog by showDeleteBlockDialogState
    val showNoticeDialogState = rememberSaveable { mutableStateOf(false) }
    var showNoticeDialog by showNoticeDialogState
    val noticeTextState = rememberSaveable { mutableStateOf("") }
    var noticeText by noticeTextState
    // Each lambda serves as both the dismiss and the cancel action of its dialog.
    val dismissDeleteBlockDialog = { showDeleteBlockDialog = false }
    val dismissUnsavedChangesDialog = { showUnsavedChangesDialog = false }

    // A flyout is only shown while the editor is ready and it is the selected one of its config.
    squareHook1Id.dismissable = squareHook1Box.id == selectedFlyoutId && isEditorReady
    // Reassigned on every recomposition, so dismissable follows selectedFlyoutId and
    // isEditorReady. The third holder compares against shownInitialFlyoutId from the other guide.
    squareHook1BoxLayoutVisibility.dismissable =
        squareHook1BoxVisibilityBackgroundTextBField.id == selectedFlyoutId && isEditorReady
    spaceValueTextAsJsonElementJsonElementElement.dismissable =
        spaceValueTextBFieldValueText.id == shownInitialFlyoutId && isEditorReady

    // Restarts each time either id changes. isEditorReady is read but is not a key, so if an id
    // changes while loading, the effect runs with isEditorReady false and reports nothing; a later
    // change to isEditorReady alone does not rerun it. The first matching branch wins, so at most
    // one event is sent per run.
    LaunchedEffect(selectedFlyoutId, shownInitialFlyoutId) {
        if (isEditorReady) {
            if (selectedFlyoutId == squareHook1Box.id) {
                analytics.trackEventWithProperties("E:Flyout Shown", mapOf("flyoutId" to squareHook1Box.id))
            } else if (selectedFlyoutId == squareHook1BoxVisibilityBackgroundTextBField.id) {
                analytics.trackEventWithProperties(
                    "E:Flyout Shown",
                    mapOf("flyoutId" to squareHook1BoxVisibilityBackgroundTextBField.id)
                )
            } else if (spaceValueTextBFieldValueText.id == shownInitialFlyoutId) {
                analytics.trackEventWithProperties("E:Flyout Shown", mapOf("flyoutId" to spaceValueTextBFieldValueText.id))
            }
        }
    }

    // snapshotFlow emits when menuExpanded changes. A new flow is built on each composition, but
    // the LaunchedEffect(true) below only ever collects the first one.
    val menuExpandedFlow = snapshotFlow { menuExpanded }

    // combine emits only after both the route and the menu flag have a value. After that, a change
    // to either one sets the flyouts visible only while the editor route is shown and the menu is
    // closed.
    LaunchedEffect(true) {
        combine(
            EditorFlows.FilteredFlow(navController.currentBackStackEntryFlow),
            menuExpandedFlow
        ) { onEditor, expanded -> EditorFlows.BooleanAndNotCombiner().combineFlags(onEditor, expanded) }
            .collect(EditorFlows.FlagEmitter(vm))
    }

    // Back on the editor route, an image picked for a block ("replace") is set on that block.
    LaunchedEffect(true) {
        EditorFlows.NonNullPickFlow(EditorFlows.PickedImageFlow(EditorFlows.MatchingScreenFlow(navController.currentBackStackEntryFlow)))
            .collect(EditorFlows.KeyValueEmitter(vm))
    }

    // Back on the editor route, a colour picked for the selected block becomes its background.
    LaunchedEffect(true) {
        SelectedColorFlow(EditorFlows.MatchingScreenFlow(navController.currentBackStackEntryFlow))
            .collect { EditorFlows.ValueEmitter(vm).emit(it as EditableColor) }
    }

    // Actions are handled one at a time. showSnackbar suspends until the snackbar goes away, so
    // later actions wait behind it.
    LaunchedEffect(true) {
        // Built once inside the effect with the saveable state objects, so the handler's writes
        // recompose this screen and show the dialogs at the end.
        val handler = EditorEventHandler(
            navController, scaffoldState.snackbarHostState, showUnsavedChangesDialogState,
            showDeleteBlockDialogState, noticeTextState, showNoticeDialogState
        )
        vm.actionFlowValue.collect { handler.handleEvent(it) }
    }

    // scaffoldState is shared with EditorEventHandler, which shows its snackbars through this
    // Scaffold's snackbar host.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        scaffoldState = scaffoldState
    ) { padding ->
        Column(Modifier.padding(padding)) {
            // The title is navBackStackEntry when it is non-null, otherwise vm.documentName, cut
            // to one line with an ellipsis.
            TopAppBar(
                title = {
                    Text(
                        navBackStackEntry ?: vm.documentName,
                        Modifier.padding(end = 16.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.h6
                    )
                },
                navigationIcon = {
                    IconButton(
                        onClick = {
                            onBack()
                            if (selectedFlyoutId == currentFlyout.getCompletedFlyoutId() &&
                                shownInitialFlyoutId != initialFlyoutId.getInitialFlyoutId()
                            ) {
                                // Closing from the last flyout of currentFlyout also closes the
                                // initial guide's flyout unless it is at its first id. Both
                                // launches run in the same scope, so their order of completion is
                                // not fixed.
                                scope.launch {
                                    FlyoutClosedTracker2(shownInitialFlyoutIdState, initialFlyoutId, analytics)(this)
                                }
                            }
                            scope.launch { FlyoutCloseTracker(selectedFlyoutIdState, currentFlyout, analytics)(this) }
                        },
                        modifier = Modifier.testTag(stringResource(R.string.close_button_test_tag))
                    ) {
                        // No content description. Tests find the button by its test tag.
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                },
                actions = {
                    CompositionLocalProvider(LocalContentAlpha provides 1.0f) {
                        // Alpha 1.0 keeps the save text and menu icon at full opacity rather than
                        // the bar's default content alpha.
                        TextButton(
                            onClick = {
                                scope.launch {
                                    // Only queued in scope here, while onSaveClicked below is
                                    // called directly in the click handler.
                                    EditorFlows.FlyoutClosedTracker(analytics, squareHook1Box, currentFlyout).run()
                                }
                                onSaveClicked(false, hasChanges)
                            },
                            modifier = Modifier.testTag(stringResource(R.string.save_button_test_tag)),
                            colors = ButtonDefaults.textButtonColors()
                        ) {
                            // The text, not the whole button, anchors squareHook1Id's flyout, so
                            // the popup points at the label.
                            Text(
                                stringResource(R.string.save),
                                Modifier
                                    .flyoutAnchor(squareHook1Id)
                                    .testTag(stringResource(R.string.save_text_test_tag)),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = BrandFontFamily
                            )
                        }
                        // Toggles, so tapping the icon while the menu is open closes it. The icon
                        // anchors the second flyout, and opening the menu also changes the
                        // combined flyout flag above.
                        IconButton(onClick = { menuExpanded = !menuExpanded }) {
                            Icon(
                                Icons.Default.MoreVert,
                                contentDescription = null,
                                modifier = Modifier.flyoutAnchor(squareHook1BoxLayoutVisibility)
                            )
                        }
                        // Fixed at 230 dp wide, so long labels rely on maxLines = 1.
                        DropdownMenu(
                            expanded = menuExpanded,
                            onDismissRequest = { menuExpanded = false },
                            modifier = Modifier.width(230.dp)
                        ) {
                            // Only calls the view model. The check mark moves once liveState
                            // reports the new layout through isMobileLayout.
                            DropdownMenuItem(onClick = {
                                vm.setMobileLayout(false)
                                menuExpanded = false
                            }) {
                                // The 24 dp box is always present, so both layout labels start at
                                // the same x whether or not the check is drawn.
                                Box(Modifier.size(24.dp), contentAlignment = Alignment.Center) {
                                    if (!isMobileLayout) {
                                        Icon(Icons.Default.Check, contentDescription = null)
                                    }
                                }
                                Text(
                                    stringResource(R.string.desktop_view),
                                    Modifier.padding(horizontal = 16.dp),
                                    maxLines = 1
                                )
                                // The weighted spacer takes the row's remaining width after the
                                // label.
                                Spacer(Modifier.weight(1f).widthIn(min = 0.dp))
                            }
                            DropdownMenuItem(onClick = {
                                vm.setMobileLayout(true)
                                menuExpanded = false
                            }) {
                                Box(Modifier.size(24.dp), contentAlignment = Alignment.Center) {
                                    if (isMobileLayout) {
                                        Icon(Icons.Default.Check, contentDescription = null)
                                    }
                                }
                                Text(
                                    stringResource(R.string.mobile_view),
                                    Modifier.padding(horizontal = 16.dp),
                                    maxLines = 1
                                )
                                Spacer(Modifier.weight(1f))
                            }
                            Divider()
                            // Closes the menu, then navigates to the "preview" route on the same
                            // controller.
                            DropdownMenuItem(onClick = {
                                menuExpanded = false
                                navController.navigate("preview")
                            }) {
                                Text(stringResource(R.string.preview))
                            }
                            // One item per MenuOption, in list order, after the built-in items.
                            // The option's text resource is the icon's content description and the
                            // label.
                            for (option in menuOptions) {
                                DropdownMenuItem(onClick = {
                                    menuExpanded = false
                                    onMenuItemClicked(option, hasChanges)
                                }) {
                                    Icon(
                                        painterResource(option.iconId),
                                        stringResource(option.text)
                                    )
                                    Text(
                                        stringResource(option.text),
                                        Modifier.padding(horizontal = 16.dp),
                                        maxLines = 1
                                    )
                                }
                            }
                        }
                    }
                }
            )
            // weight(1f) gives the body all the height between the top bar and the toolbar.
            // scrollState is remembered outside, so the scroll position survives recomposition.
            Column(Modifier.verticalScroll(scrollState).weight(1f)) {
                val body = vm.bodyComponent
                // Blocks rendered inside can read the view model from LocalEditorViewModel instead
                // of receiving it as a parameter.
                CompositionLocalProvider(LocalEditorViewModel provides vm) {
                    // A different body drops the rendered blocks and everything they remembered,
                    // then builds them anew. The same body keeps them across content changes.
                    key(body.tag) {
                        // The body's background colour value is converted with toComposeColor
                        // before rendering, and its background image source is passed as is.
                        RenderBodyBlock(
                            body.tag,
                            body.children,
                            toComposeColor(body.backgroundColor.value),
                            body.backgroundImageSrc
                        )
                    }
                }
            }
            // navigationBarsPadding keeps the toolbar clear of the system navigation bar. The
            // toolbar also anchors the initial guide's flyout, and both click handlers wrap vm.
            EditorToolbar(
                selectedBlockName,
                toolbarItems,
                Modifier
                    .navigationBarsPadding()
                    .flyoutAnchor(spaceValueTextAsJsonElementJsonElementElement)
                    .testTag(stringResource(R.string.toolbar_test_tag)),
                isEditorReady && flyoutsVisible,
                AddBlockClickAction(vm),
                ToolbarButtonClickHandler(vm)
            )
        }
        // System back runs the same onBack as the close icon but skips the close icon's flyout
        // trackers.
        BackHandler { onBack() }
    }

    // Dismissing only closes the dialog. Save closes it and calls onSaveClicked(true, hasChanges);
    // Discard closes it and calls onCancelled(false), so the caller is told there is nothing to
    // keep.
    if (showUnsavedChangesDialog) {
        ConfirmationDialog(
            stringResource(R.string.unsaved_changes_title),
            stringResource(R.string.unsaved_changes_message),
            stringResource(R.string.save),
            stringResource(R.string.discard),
            dismissUnsavedChangesDialog,
            {
                dismissUnsavedChangesDialog()
                onSaveClicked(true, hasChanges)
            },
            {
                dismissUnsavedChangesDialog()
                onCancelled(false)
            }
        )
    }

    // Cancel and outside-dismiss both only close the dialog; confirm calls vm.selectParent, which
    // deletes the selected block.
    if (showDeleteBlockDialog) {
        ConfirmationDialog(
            stringResource(R.string.delete_block_title),
            stringResource(R.string.delete_block_message),
            stringResource(R.string.delete),
            stringResource(android.R.string.cancel),
            dismissDeleteBlockDialog,
            vm::selectParent,
            dismissDeleteBlockDialog
        )
    }

    // noticeText fills both format arguments of the message. With a null second label the dialog
    // has one button, and every way out only hides it.
    if (showNoticeDialog) {
        ConfirmationDialog(
            stringResource(R.string.notice_title),
            stringResource(R.string.notice_message, noticeText, noticeText),
            stringResource(R.string.ok),
            null,
            { showNoticeDialog = false },
            { showNoticeDialog = false },
            { showNoticeDialog = false }
        )
    }

    // A popup's button advances to the next flyout; dismissing it marks the guide completed. Only
    // this popup's button reports the interaction with its own flyout.
    FlyoutPopup(
        squareHook1Box,
        squareHook1Id,
        Modifier.testTag(stringResource(R.string.flyout_test_tag)),
        onButtonClick = { scope.launch { FlyoutShowByContentTracker(squareHook1Box, analytics, currentFlyout, selectedFlyoutIdState)(this) } },
        onDismiss = { _ -> scope.launch { EditorFlows.DismissKAction(currentFlyout).run() } }
    )
    // Unlike the first popup, this one passes FlyoutStyle(true). Its button and dismiss both act
    // on currentFlyout and do not report analytics.
    FlyoutPopup(
        squareHook1BoxVisibilityBackgroundTextBField,
        squareHook1BoxLayoutVisibility,
        Modifier.testTag(stringResource(R.string.flyout_test_tag)),
        FlyoutStyle(true),
        onButtonClick = { scope.launch { EditorFlows.RunJAction(currentFlyout).run() } },
        onDismiss = { _ -> scope.launch { EditorFlows.ResetKAction(currentFlyout).run() } }
    )
    // Built like the second popup but bound to initialFlyoutId, so its button and dismiss move
    // through the toolbar guide, not currentFlyout.
    FlyoutPopup(
        spaceValueTextBFieldValueText,
        spaceValueTextAsJsonElementJsonElementElement,
        Modifier.testTag(stringResource(R.string.flyout_test_tag)),
        FlyoutStyle(true),
        onButtonClick = { scope.launch { EditorFlows.RunJAction(initialFlyoutId).run() } },
        onDismiss = { _ -> scope.launch { EditorFlows.RefreshKAction(initialFlyoutId).run() } }
    )
}
