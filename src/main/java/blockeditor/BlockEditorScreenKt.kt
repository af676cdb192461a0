/*
 * Builds the Compose screen that edits one block of a layout. It looks up the component by cpeId,
 * finds an editor for the component's type, and gets a ViewModel keyed by cpeId that serves as the
 * EditorToolbar for every edit. Padding and margin sides are copied into saveable int states,
 * edited through a modal bottom sheet of SideField rows, and written back to the toolbar by
 * effects that restart on every change. Results from other screens come back through the back
 * stack's savedStateHandle, and a toolbar flow opens the sheets and other screens. Save applies
 * the component and pops the screen; cancel and system back pop it, asking first whenever canApply
 * reports true.
 */
package blockeditor

import analytics.CompositeAnalytics
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import app.R
import app.layout.BaseComponent
import app.layout.ConfigReader
import app.editor.PickedImage
import app.gradient.EditableColor
import app.linkeditor.EditableLink
import app.sytaren.EditableSocialFollowStyle
import app.layout.ButtonComponent
import app.layout.Divider
import app.layout.ImageBlock
import app.layout.SocialFollowBlock
import app.layout.SocialShareComponent
import app.layout.SpacerComponent
import app.layout.TextBlock
import com.melvevex.newton.editor.ConfigBase
import com.melvevex.newton.editor.EditorViewModel
import app.lifecycle.EventListener
import util.hideKeyboard
import app.editor.CpeId
import app.editor.toComposeColor
import app.compose.ConfirmationDialog
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import app.link.Link
import app.link.LinkType
import app.sytaren.EditableSocialItem
import ui.theme.AppFontFamily as BrandFontFamily
import app.theme.DividerColor
import ui.theme.RiseTheme
import util.findActivity
import widgets.EditorTextField
import widgets.ValueSlider

/**
 * Top bar with a close icon on the left that calls onCancelClicked and a check icon on the right
 * that calls onSaveClicked; both icons carry test tags read from string resources.
 */
@Composable
fun rebuildAppBar(onCancelClicked: () -> Unit, onSaveClicked: () -> Unit) {
    TopAppBar(
        title = { Text(text = stringResource(R.string.block_editor_title)) },
        navigationIcon = { appBarNavIcon(onCancelClicked) },
        actions = { topAppBarContent(onSaveClicked) }
    )
}

/**
 * Renders the body of a spacing sheet: a title with a close button, a description with an optional
 * icon, an apply-to-all switch bound to visible, and rows of sideFieldRow. Each field's value
 * state is shared with the caller, so edits land in the caller's states directly. onClose is
 * called only from the close button, after fields in error have been settled. When visible is
 * true, only the second field of the list gets a row and every edit is written to all fields. For
 * example, with top, bottom, left and right, the linked view shows the bottom row, and committing
 * 12 sets all four to 12.
 */
@Composable
fun showSideControlBottomSheet(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    iconRes: Int? = null,
    fields: List<SideField>,
    visible: MutableState<Boolean> = mutableStateOf(false),
    onClose: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }
    // Tapping any empty part of the sheet clears focus, which makes the focused sideFieldRow
    // commit its text through its focus-lost handler. No ripple is drawn because indication is
    // null.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 350.dp, max = 500.dp)
            .clickable(interactionSource = interactionSource, indication = null) { focusManager.clearFocus() }
    ) {
        // The content scrolls inside the 350 to 500 dp height limit set on the box.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    style = TextStyle(
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = BrandFontFamily,
                        lineHeight = 25.sp
                    )
                )
                IconButton(onClick = {
                    // Out-of-range values are clamped before the sheet closes
                    for ((_, value, range, isError) in fields) {
                        // Only fields flagged as errors are changed. It is their stored number,
                        // not the text on screen, that is clamped, so with range 0..100 a stored
                        // 140 becomes 100. The flag is then cleared on every field, flagged or
                        // not.
                        if (isError.value) {
                            value.value = value.value.coerceIn(range)
                        }
                        isError.value = false
                    }
                    onClose()
                }) {
                    Icon(Icons.Filled.Close, contentDescription = null)
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = description,
                    modifier = Modifier.weight(1f),
                    style = TextStyle(fontSize = 15.sp, fontFamily = BrandFontFamily)
                )
                // The icon keeps its own colors because the tint is Color.Unspecified. With no
                // iconRes, the description takes the whole row.
                if (iconRes != null) {
                    Spacer(modifier = Modifier.width(12.dp))
                    Icon(
                        painter = painterResource(iconRes),
                        contentDescription = null,
                        tint = Color.Unspecified
                    )
                }
            }
            Spacer(modifier = Modifier.height(RiseTheme.spacing.large))
            HorizontalDivider(modifier = Modifier.fillMaxWidth(), color = DividerColor)
            Spacer(modifier = Modifier.height(RiseTheme.spacing.medium))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.apply_to_all),
                    style = TextStyle(fontSize = 16.sp, fontFamily = BrandFontFamily)
                )
                Spacer(modifier = Modifier.weight(1f))
                // Clearing focus first lets the field being edited commit its text through its
                // focus-lost handler before the values are linked.
                Switch(
                    checked = visible.value,
                    onCheckedChange = { checked ->
                        focusManager.clearFocus(true)
                        visible.value = checked
                        // Every other field takes over the first field's value when all sides are linked
                        if (checked && fields.size >= 2) {
                            fields.drop(1).forEach { it.value.value = fields[0].value.value }
                        }
                    },
                    colors = SwitchDefaults.colors(
                        checkedTrackColor = RiseTheme.colors.switch.bgOn,
                        uncheckedTrackColor = RiseTheme.colors.switch.bgOff
                    )
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // When linked, drop(1).take(1) leaves just the second field, so a list with a single
            // field shows no row at all. When unlinked, every field gets a row in list order.
            val rows = if (visible.value) fields.drop(1).take(1) else fields
            // showError is false only for the single linked row. It hides that row's label; the
            // red error state still comes from the field's own isError.
            rows.forEachIndexed { index, field ->
                sideFieldRow(
                    bottomSheetFieldRow = field,
                    showError = !visible.value || index != 0,
                    onValueChange = { newValue ->
                        if (visible.value) {
                            // Writing to every field keeps all sides equal while linked, including
                            // the first field, which has no row of its own.
                            fields.forEach { it.value.value = newValue }
                        } else {
                            field.value.value = newValue
                        }
                    }
                )
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
}

/**
 * One labelled number input paired with a slider for a single SideField. The text state holds
 * exactly what was typed, even if invalid. The field's value changes only through onValueChange,
 * which runs when focus leaves the text field with usable text or when the slider moves. The text
 * is seeded from the field's value on first composition only, because remember has no key.
 */
@Composable
fun sideFieldRow(
    bottomSheetFieldRow: SideField,
    showError: Boolean = true,
    onValueChange: (Int) -> Unit
) {
    var text by remember {
        mutableStateOf(bottomSheetFieldRow.value.value.toString())
    }
    val focusManager = LocalFocusManager.current
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label is shown only when showError is true and the label has some non-whitespace
        // text.
        if (showError && !bottomSheetFieldRow.label.isBlank()) {
            Text(
                text = bottomSheetFieldRow.label,
                style = TextStyle(fontSize = 16.sp, fontFamily = BrandFontFamily)
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        // Typing updates only the text and the error flag. Blank or non-numeric text, or a number
        // outside range, marks an error, while the field's value stays at its last committed
        // number.
        EditorTextField(
            value = text,
            onValueChange = { str ->
                text = str
                val number = str.toIntOrNull()
                bottomSheetFieldRow.isError.value = number == null || number !in bottomSheetFieldRow.range
            },
            modifier = Modifier
                .width(80.dp)
                .padding(end = RiseTheme.spacing.small),
            onFocusChanged = { focusState ->
                if (!focusState.isFocused) {
                    // On losing focus, the text is normalized by formatValue. With range 0..100,
                    // 150 commits 100 and a blank field commits 0. Text such as abc gives null, so
                    // nothing is committed and the error is set.
                    val clamped = formatValue(text, bottomSheetFieldRow.range)
                    if (clamped != null) {
                        text = clamped
                        onValueChange(clamped.toInt())
                        bottomSheetFieldRow.isError.value = false
                    } else {
                        bottomSheetFieldRow.isError.value = true
                    }
                }
            },
            isError = bottomSheetFieldRow.isError.value,
            keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus(true) })
        )
        // The slider follows the text clamped into range. Typing 150 in a 0..100 field puts the
        // slider at 100 before anything is committed, and unparseable text gives it a null value.
        val sliderValue = formatValue(text, bottomSheetFieldRow.range)?.toIntOrNull()
        // Moving the slider commits at once, rewrites the text to the new number and clears any
        // error.
        ValueSlider(
            value = sliderValue,
            range = bottomSheetFieldRow.range,
            onValueChange = { newValue ->
                onValueChange(newValue)
                text = newValue.toString()
                bottomSheetFieldRow.isError.value = false
            }
        )
    }
}

/**
 * Close icon for cancel, tagged for UI tests with a string resource.
 */
@Composable
private fun appBarNavIcon(onClick: () -> Unit) {
    IconButton(
        onClick = onClick,
        modifier = Modifier.testTag(stringResource(R.string.cancel_button_tag))
    ) {
        Icon(Icons.Filled.Close, contentDescription = null)
    }
}

/**
 * Material's TopAppBar draws its actions at medium content alpha. Providing 1f here draws the save
 * icon fully opaque.
 */
@Composable
private fun topAppBarContent(onClick: () -> Unit) {
    CompositionLocalProvider(LocalContentAlpha provides 1f) {
        appBarActionIcon(onClick)
    }
}

@Composable
private fun appBarActionIcon(onClick: () -> Unit) {
    IconButton(
        onClick = onClick,
        modifier = Modifier.testTag(stringResource(R.string.save_button_tag))
    ) {
        Icon(Icons.Filled.Check, contentDescription = null)
    }
}

/**
 * Entry point for editing the block named by cpeId. Most state lives in rememberSaveable, so it
 * survives configuration changes. Effects keyed on true run once each time the screen enters
 * composition and stop when it leaves.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun blockEditorScreen(
    analytics: CompositeAnalytics,
    navController: NavController,
    listener: EventListener?,
    vm: EditorViewModel,
    cpeId: String,
    extra: Any? = null
) {
    val resources = LocalResources.current
    // cpeId must name an existing component with a non-null type, or this screen throws on first
    // composition.
    val component = vm.getComponent(cpeId)!!
    val componentEditor = EditorViewModel.editors
    // component.type must be non-null or this line throws. findEditor may still return null, which
    // is handled below.
    val editor = componentEditor.findEditor(component.type!!)
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // showSheet and sheetType are kept as state objects as well as delegated vars. The state
    // objects are handed to EditorActionHandler, which sets them from outside this function.
    val showSheetState = rememberSaveable { mutableStateOf(false) }
    var showSheet by showSheetState
    val sheetTypeState = rememberSaveable { mutableStateOf<SpacingType?>(null) }
    var sheetType by sheetTypeState
    // When no editor exists, the states above are still created, the screen shows only a message,
    // and none of the effects below are launched.
    if (editor == null) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(text = "There is no editor available")
        }
        return
    }
    // Keying on cpeId gives each block its own EditorToolbar that survives recomposition. The
    // factory only runs when none is stored under that key, and its result must implement
    // EditorToolbar or the cast throws.
    val editorAction = viewModel<ViewModel>(
        key = cpeId,
        factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // The screen always requests plain ViewModel, so this check holds. A request for a
                // subclass would throw IllegalArgumentException.
                require(modelClass.isAssignableFrom(ViewModel::class.java))
                @Suppress("UNCHECKED_CAST")
                return editor.viewModelFactory(vm, component) as T
            }
        }
    ) as EditorToolbar

    // The six padding sides are copied into saveable states once, so later padding changes made
    // inside the toolbar are not read back. colorState holds vertical, paddingState horizontal,
    // marginState top, borderState left, radiusState right and spacingState bottom.
    val buttonState = editorAction.getInlinePadding()
    val colorState = rememberSaveable { mutableIntStateOf(buttonState.vertical) }
    val paddingState = rememberSaveable { mutableIntStateOf(buttonState.horizontal) }
    val marginState = rememberSaveable { mutableIntStateOf(buttonState.top) }
    val borderState = rememberSaveable { mutableIntStateOf(buttonState.left) }
    val radiusState = rememberSaveable { mutableIntStateOf(buttonState.right) }
    val spacingState = rememberSaveable { mutableIntStateOf(buttonState.bottom) }
    val buttonApplyToAll = rememberSaveable { mutableStateOf(buttonState.applyToAll) }

    // Margins are seeded the same way, once, from getInlineMargin.
    val inlineMargin = editorAction.getInlineMargin()
    val marginTop = rememberSaveable { mutableIntStateOf(inlineMargin.top) }
    val marginLeft = rememberSaveable { mutableIntStateOf(inlineMargin.left) }
    val marginRight = rememberSaveable { mutableIntStateOf(inlineMargin.right) }
    val marginBottom = rememberSaveable { mutableIntStateOf(inlineMargin.bottom) }
    val marginApplyToAll = rememberSaveable { mutableStateOf(inlineMargin.applyToAll) }

    var showDiscardDialog by rememberSaveable { mutableStateOf(false) }
    // Used by the dialog's dismiss and by both of its buttons, so every path closes the dialog.
    val onDismissDialog = { showDiscardDialog = false }

    // Runs on first composition and again whenever any padding state or the apply-to-all flag
    // changes. Each run writes the whole InlinePadding back to the toolbar, which is how sheet
    // edits reach it before Save.
    LaunchedEffect(
        buttonApplyToAll.value,
        colorState.intValue,
        paddingState.intValue,
        marginState.intValue,
        borderState.intValue,
        radiusState.intValue,
        spacingState.intValue
    ) {
        editorAction.setInlinePadding(
            EditorToolbar.InlinePadding(
                colorState.intValue,
                paddingState.intValue,
                marginState.intValue,
                borderState.intValue,
                radiusState.intValue,
                spacingState.intValue,
                buttonApplyToAll.value
            )
        )
    }
    // Same write-back for margins, restarted by any margin state or its apply-to-all flag.
    LaunchedEffect(
        marginApplyToAll.value,
        marginTop.intValue,
        marginLeft.intValue,
        marginRight.intValue,
        marginBottom.intValue
    ) {
        // InlineMargin takes its sides in the order top, bottom, left, right.
        editorAction.setInlineMargin(
            EditorToolbar.InlineMargin(
                marginTop.intValue,
                marginBottom.intValue,
                marginLeft.intValue,
                marginRight.intValue,
                marginApplyToAll.value
            )
        )
    }

    // Descriptions, fields and icons are computed once while the screen stays in composition,
    // since remember has no key. Types other than button, text and image get an empty description.
    val paddingDescription = remember {
        when (component) {
            is ButtonComponent -> resources.getString(R.string.button_padding_description)
            is TextBlock -> resources.getString(R.string.text_padding_description)
            is ImageBlock -> resources.getString(R.string.image_padding_description)
            else -> ""
        }
    }
    val marginDescription = remember {
        when (component) {
            is ButtonComponent -> resources.getString(R.string.button_margin_description)
            is TextBlock -> resources.getString(R.string.text_margin_description)
            is ImageBlock -> resources.getString(R.string.image_margin_description)
            else -> ""
        }
    }
    // Buttons edit two sides, vertical then horizontal. Text and image blocks edit four, in the
    // order top, bottom, left, right. With apply-to-all on, a button's horizontal takes the
    // vertical value, and a text block's bottom, left and right take top. Other types get an empty
    // list, so their padding sheet shows no rows.
    val paddingFields = remember {
        when (component) {
            is ButtonComponent -> listOf(
                SideField(resources.getString(R.string.padding_vertical), colorState),
                SideField(resources.getString(R.string.padding_horizontal), paddingState)
            )
            is TextBlock, is ImageBlock -> listOf(
                SideField(resources.getString(R.string.padding_top), marginState),
                SideField(resources.getString(R.string.padding_bottom), spacingState),
                SideField(resources.getString(R.string.padding_left), borderState),
                SideField(resources.getString(R.string.padding_right), radiusState)
            )
            else -> emptyList()
        }
    }
    // Other types get no icon, and the sheet's description then fills its row.
    val paddingIcon = remember<Int?> {
        when (component) {
            is ButtonComponent -> R.drawable.ic_button_padding
            is TextBlock -> R.drawable.ic_text_padding
            is ImageBlock -> R.drawable.ic_image_padding
            else -> null
        }
    }
    val marginIcon = remember<Int?> {
        when (component) {
            is ButtonComponent -> R.drawable.ic_button_margin
            is TextBlock -> R.drawable.ic_text_margin
            is ImageBlock -> R.drawable.ic_image_margin
            else -> null
        }
    }

    // Runs on first composition and on every change of isVisible. If the sheet reports hidden
    // while showSheet is still true, both flags are cleared, so the next open starts from a clean
    // state.
    LaunchedEffect(sheetState.isVisible) {
        if (!sheetState.isVisible && showSheet) {
            showSheet = false
            sheetType = null
        }
    }
    // Recorded once per entry into composition, not on recomposition.
    LaunchedEffect(true) {
        analytics.trackScreen("S:Editor Block Editor")
    }
    // A null extra is ignored. The same non-null value is delivered again only if the screen
    // re-enters composition.
    LaunchedEffect(extra) {
        if (extra != null) {
            editorAction.onDataChanged(extra)
        }
    }
    // collectAsState without an initial value needs a StateFlow, so the current overlay options
    // are available on the first frame.
    val buttons by editorAction.getOverlayOptions().collectAsState()
    val context = LocalContext.current
    // Only button, text and image blocks supply a background; for other types the editor area gets
    // none.
    val background = when (component) {
        is ButtonComponent -> component.blockBackground
        is TextBlock -> component.getBackground()
        is ImageBlock -> component.backgroundColor
        else -> null
    }

    // Results handed back by the screens opened from the editor
    LaunchedEffect(true) {
        // remove both reads and deletes the entry, so a result is handled once even though the
        // flow emits again on later back stack changes. Entries without the key map to null and
        // are skipped.
        navController.currentBackStackEntryFlow
            .map { it.savedStateHandle }
            .mapNotNull { it.remove<EditableLink>("updatedLink") }
            .collect { editorAction.onDataChanged(it) }
    }
    // Items whose network has no icon are dropped by the collectors.
    LaunchedEffect(true) {
        navController.currentBackStackEntryFlow
            .mapNotNull { it.savedStateHandle.remove<EditableSocialFollowStyle>("socialFollowStyle") }
            .collect(LinkCollector(editorAction, vm))
    }
    LaunchedEffect(true) {
        navController.currentBackStackEntryFlow
            .mapNotNull { it.savedStateHandle.remove<List<EditableSocialItem>>("socialItems") }
            .collect(ListMappingCollector(editorAction, vm))
    }
    LaunchedEffect(true) {
        // A picked image is handed to TextUpdateCollector along with the toolbar, and removed so
        // it is not handled twice.
        navController.currentBackStackEntryFlow
            .mapNotNull { it.savedStateHandle.remove<PickedImage>("pickedImage") }
            .collect(TextUpdateCollector(editorAction))
    }
    LaunchedEffect(true) {
        // A chosen color is passed straight to setColor, once per stored result.
        navController.currentBackStackEntryFlow
            .mapNotNull { it.savedStateHandle.remove<EditableColor>("selectedColor") }
            .collect { editorAction.setColor(it) }
    }
    LaunchedEffect(true) {
        // The handler sets the sheet type before showing the sheet, so the sheet shows the right
        // content from its first frame; other actions open the pickers and editors.
        editorAction.getTextStyle().collect(
            EditorActionHandler(context, navController, cpeId, listener, analytics, component, scope, editorAction, sheetTypeState, showSheetState, sheetState)
        )
    }

    Column(modifier = Modifier.imePadding()) {
        // Cancel hides the keyboard first and asks for confirmation only when there are unsaved
        // changes. The spacing values reach the editor as they change (the effects above), so
        // values still in the sheet are part of what gets saved.
        rebuildAppBar(
            onCancelClicked = {
                findActivity(context)?.let { hideKeyboard(it) }
                scope.launch {
                    if (editorAction.canApply(component)) {
                        showDiscardDialog = true
                    } else {
                        navigateBack(navController)
                    }
                }
            },
            onSaveClicked = {
                dismissAndExit(context, editorAction, component, vm, navController)
            }
        )
        // Weight 1f lets the editor fill all the height between the app bar and the toolbar. The
        // background is added only when the component has one.
        Box(
            modifier = Modifier
                .weight(1f)
                .then(if (background != null) Modifier.background(toComposeColor(background.value)) else Modifier)
        ) {
            editor.componentEditor(component)
        }
        // Only spacer blocks pass a height id: the id of the first overlay option equal to
        // CpeId("height"), or null when no option matches.
        val heightId = if (component is SpacerComponent) {
            buttons.firstOrNull { it.id == CpeId("height") }?.id
        } else {
            null
        }
        blockToolbar(
            buttons,
            editorAction.isInlineEnabled(),
            { editorAction.onButtonClicked(it) },
            heightId,
            isBlockWithSideControls(component)
        )
    }

    // Save changes applies the edits and exits. Discard pops the screen without applying.
    // Dismissing only hides the dialog and leaves the user on this screen.
    if (showDiscardDialog) {
        ConfirmationDialog(
            title = stringResource(R.string.unsaved_changes_title),
            text = stringResource(R.string.unsaved_changes_message),
            positiveButtonLabel = stringResource(R.string.save_changes),
            negativeButtonLabel = stringResource(R.string.discard),
            onDialogDismiss = onDismissDialog,
            onConfirmButtonClicked = {
                onDismissDialog()
                dismissAndExit(context, editorAction, component, vm, navController)
            },
            onCancelButtonClicked = {
                onDismissDialog()
                navigateBack(navController)
            }
        )
    }

    // System back follows the same path as the cancel icon, so it never leaves directly while
    // canApply reports true.
    BackHandler {
        findActivity(context)?.let { hideKeyboard(it) }
        scope.launch {
            if (editorAction.canApply(component)) {
                showDiscardDialog = true
            } else {
                navigateBack(navController)
            }
        }
    }

    // The sheet exists in composition only while showSheet is true. EditorActionHandler sets it,
    // and every close path below clears it together with sheetType.
    if (showSheet) {
        // The hide animation can be cancelled, so the flags are cleared only if the sheet really
        // ended up hidden.
        ModalBottomSheet(
            onDismissRequest = {
                scope.launch {
                    sheetState.hide()
                    if (!sheetState.isVisible) {
                        showSheet = false
                        sheetType = null
                    }
                }
            },
            modifier = Modifier.imePadding(),
            sheetState = sheetState,
            containerColor = RiseTheme.colors.bg.white,
            tonalElevation = 8.dp,
            dragHandle = null
        ) {
            // A null sheetType, or any other value, shows an empty sheet.
            when (sheetType) {
                SpacingType.Padding -> {
                    // By the time onClose runs, the close button has already clamped the fields in
                    // error. onClose writes those values to the toolbar at once instead of waiting
                    // for the padding effect to restart on the next recomposition.
                    showSideControlBottomSheet(
                        modifier = Modifier.testTag(stringResource(R.string.padding_sheet_tag)),
                        title = stringResource(R.string.padding_title),
                        description = paddingDescription,
                        iconRes = paddingIcon,
                        fields = paddingFields,
                        visible = buttonApplyToAll,
                        onClose = {
                            editorAction.setInlinePadding(
                                EditorToolbar.InlinePadding(
                                    colorState.intValue,
                                    paddingState.intValue,
                                    marginState.intValue,
                                    borderState.intValue,
                                    radiusState.intValue,
                                    spacingState.intValue,
                                    buttonApplyToAll.value
                                )
                            )
                            scope.launch {
                                sheetState.hide()
                                if (!sheetState.isVisible) {
                                    showSheet = false
                                    sheetType = null
                                }
                            }
                        }
                    )
                }
                SpacingType.Margin -> {
                    // Built on every composition rather than remembered. In the order top, right,
                    // bottom, left, apply-to-all copies top to the other sides, and the linked
                    // view shows the right row.
                    val marginFields = listOf(
                        SideField(stringResource(R.string.margin_top), marginTop),
                        SideField(stringResource(R.string.margin_right), marginRight),
                        SideField(stringResource(R.string.margin_bottom), marginBottom),
                        SideField(stringResource(R.string.margin_left), marginLeft)
                    )
                    showSideControlBottomSheet(
                        modifier = Modifier.testTag(stringResource(R.string.margin_sheet_tag)),
                        title = stringResource(R.string.margin_title),
                        description = marginDescription,
                        iconRes = marginIcon,
                        fields = marginFields,
                        visible = marginApplyToAll,
                        onClose = {
                            editorAction.setInlineMargin(
                                EditorToolbar.InlineMargin(
                                    marginTop.intValue,
                                    marginBottom.intValue,
                                    marginLeft.intValue,
                                    marginRight.intValue,
                                    marginApplyToAll.value
                                )
                            )
                            scope.launch {
                                sheetState.hide()
                                if (!sheetState.isVisible) {
                                    showSheet = false
                                    sheetType = null
                                }
                            }
                        }
                    )
                }
                else -> {}
            }
        }
    }
}

/**
 * Pops this screen without applying anything; the Boolean result of popBackStack is not checked.
 */
internal fun navigateBack(navController: NavController) {
    navController.popBackStack()
}

/**
 * Saves and leaves in a fixed order: hide the keyboard, have the toolbar apply its edits to the
 * component, clear the editor's selection, then pop. The apply and the clear both finish before
 * the pop.
 */
private fun dismissAndExit(
    context: Context,
    editorAction: EditorToolbar,
    component: ConfigReader,
    vm: EditorViewModel,
    navController: NavController
) {
    findActivity(context)?.let { hideKeyboard(it) }
    editorAction.applyComponent(component)
    vm.clearSelection()
    navController.popBackStack()
}

/**
 * True for image, divider, spacer, social follow and social share blocks. Button and text blocks
 * give false even though they have padding sheets.
 */
private fun isBlockWithSideControls(component: ConfigReader): Boolean = component is ImageBlock || component is Divider || component is SpacerComponent || component is SocialFollowBlock || component is SocialShareComponent

/**
 * Turns an edited social item into a follow icon, taking name and src from the icon config keyed
 * by networkId. An unknown networkId gives null. The item's content becomes a SOCIAL_LINK link,
 * and the icon is never a spacer.
 */
internal fun buildSocialIconItem(
    item: EditableSocialItem,
    icons: Map<String, ConfigBase.Config.SocialIcon>
): SocialFollowBlock.Icon2? {
    val icon = icons[item.networkId] ?: return null
    return SocialFollowBlock.Icon2(
        link = Link(item.content, LinkType.SOCIAL_LINK),
        id = item.networkId,
        name = icon.name,
        src = icon.src,
        spacer = false
    )
}

/**
 * Uses the same lookup and null result as buildSocialIconItem. Every icon here gets the same fixed
 * link text, and the item's content goes into content instead of into the link.
 */
internal fun buildWebpageIconItem(
    item: EditableSocialItem,
    icons: Map<String, ConfigBase.Config.SocialIcon>
): SocialShareComponent.Icon? {
    val icon = icons[item.networkId] ?: return null
    return SocialShareComponent.Icon(
        link = Link("[[viewAsWebpage]]"),
        id = item.networkId,
        name = icon.name,
        src = icon.src,
        content = item.content
    )
}

/**
 * Normalizes typed text for a range. Blank text gives range.first, an integer is clamped into the
 * range, and anything else gives null. With 0..50, empty text gives 0, 75 gives 50, -3 gives 0,
 * and both 4.5 and a number with surrounding spaces give null.
 */
private fun formatValue(value: String, range: IntRange): String? {
    if (value.isBlank()) {
        return range.first.toString()
    }
    val integer = value.toIntOrNull()
    return integer?.let { it.coerceIn(range).toString() }
}
