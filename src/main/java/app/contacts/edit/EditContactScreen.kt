/*
 * Builds the add and edit contact screen in Compose and turns user input into actions sent to
 * ContactEditViewModel.actions. The screen watches the view model's state stream through
 * subscribeAsState and passes that State down to the form pieces. Edits go back as actions that
 * carry a new field value, or as copies of PhoneNumber or StreetAddress with one property
 * replaced. One-off effects from the view model drive navigation, URL opening and the
 * list-membership screen. One modal bottom sheet serves two consent explanations: the sheet type
 * is set first, then the sheet is shown, and the sheet content picks its body from that type.
 */
package app.contacts.edit

import android.content.res.Resources
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalResources
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.address.StreetAddress
import app.compose.CanadianProvince
import app.compose.CountryCode
import app.compose.UsState
import app.antispam.consent.advanceAntiSpamPermission
import app.antispam.consent.basicAntiSpamImpliedPermission
import app.antispam.consent.showTooltipInfoBottomSheet
import app.address.PhoneType2 as PhoneType
import app.contacts.R
import app.design.InputField
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.DropdownMenu
import androidx.compose.material.IconButton
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalUriHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import ui.theme.AppFontFamily
import ui.theme.AppFonts
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontStyle
import app.antispam.consent.ContactsSheetType
import app.antispam.consent.PermissionMode
import app.address.ContactStatus
import app.contentunavailable.FilterMenu
import kotlinx.coroutines.launch
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.contacts.StringIds
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.TopAppBar
import androidx.compose.ui.text.input.KeyboardType
import app.address.PhoneNumber
import app.address.PhoneType2
import app.antispam.consent.addContactConsentTooltipBottomSheet
import app.antispam.consent.emailPermissionsBottomSheet
import app.contacts.PolicyUrl
import app.address.AddressType
import app.compose.toolbarTitle
import pillbutton.ColorRole
import pillbutton.ComponentSize
import pillbutton.PillButton

/**
 * The add/edit contact screen: the top bar and the contact form in a scaffold, under the bottom
 * sheet that explains email permissions. Lists are edited on their own screen, reached through
 * onEditListMemberships.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun EditContactScreen(
    navController: NavController,
    viewModel: ContactEditViewModel,
    onEditListMemberships: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Resources are read once here and passed down, so the phone number change handler can build
    // its messages outside composition.
    val resources = LocalResources.current
    val scaffoldState = rememberScaffoldState()
    val scope = rememberCoroutineScope()
    // The view model's current state is the initial value, so the first frame already has a state
    // before the stream emits.
    val uiState = viewModel.state.subscribeAsState(viewModel.currentState)
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // The sheet starts as the email permissions type. The sheet stays hidden until openSheet is
    // called, so this default only matters if the sheet is shown without a type being set.
    val sheetType = remember { mutableStateOf(ContactsSheetType.EmailPermissionsSheet) }
    // A plain remember, so an open overflow menu closes after a configuration change. The two
    // flags below use rememberSaveable and survive it.
    val menuExpanded = remember { mutableStateOf(false) }
    val deleteDialogVisible = rememberSaveable { mutableStateOf(false) }
    val listsTipVisible = rememberSaveable { mutableStateOf(false) }
    // One requester is created per screen and handed down with the other states. Requests to it
    // reach whichever field attaches it.
    val focusRequester = remember { FocusRequester() }
    // Opens the sheet of the given type, or hides it; the sheet content reads the type when it is drawn.
    val openSheet: suspend (ContactsSheetType, Boolean) -> Unit = { type, show ->
        sheetType.value = type
        toggleSubscriptionCoroutine(show, sheetState)
    }
    // This reads currentState directly, not the observed uiState, so the title is chosen from the
    // state at composition. A null or blank id gives the add title, and any other id gives the
    // edit title.
    val titleRes = if (viewModel.currentState.contactId.isNullOrBlank()) StringIds.addContactTitle else StringIds.editContactTitle
    val uriHandler = LocalUriHandler.current
    // The list memberships are edited on their own screen; a saved or deleted contact leaves this one.
    // Saves answer on an io thread, so the effects are taken on the main thread.
    DisposableEffect(viewModel) {
        // The effect is keyed on the view model, so passing a different view model disposes the
        // old subscription and subscribes to the new one. All three finished effects (created,
        // saved, deleted) pop this screen, and other effects are ignored here.
        CallbackAdapter(viewModel.effects.observeOn(AndroidSchedulers.mainThread()).subscribe { effect ->
            when (effect) {
                is ContactEditViewModel.Effect.SelectLists -> onEditListMemberships()
                is ContactEditViewModel.Effect.OpenUrl -> uriHandler.openUri(effect.url)
                is ContactEditViewModel.Effect.ContactCreated, is ContactEditViewModel.Effect.ContactSaved,
                is ContactEditViewModel.Effect.ContactDeleted -> navController.popBackStack()
                else -> Unit
            }
        })
    }
    // The sheet wraps the whole scaffold so it draws over the top bar as well. Its content is
    // recomposed when sheetType changes.
    ModalBottomSheetLayout(
        sheetContent = { bottomSheetContent(sheetType, viewModel, scope, openSheet, this) },
        sheetState = sheetState,
    ) {
        // The menu flag goes to the top bar, and the dialog, tip, focus and sheet opener go to the
        // form content below it.
        contentScaffold(
            modifier, scaffoldState, titleRes, navController, viewModel, uiState, menuExpanded, deleteDialogVisible, scope,
            openSheet, focusRequester, deleteDialogVisible, resources, listsTipVisible,
        )
    }
}

/**
 * This only sends the action. Leaving the screen happens later, when the view model emits
 * ContactCreated or ContactSaved.
 */
private fun sendSaveTapped(viewModel: ContactEditViewModel) {
    viewModel.actions.accept(ContactEditViewModel.Action.SaveTapped)
}

// Country picked from the dropdown replaces the address's country.
internal fun selectCountry(
    onAddressChange: (StreetAddress) -> Unit,
    address: StreetAddress,
    item: CountryFilterItem,
) {
    // The cast throws ClassCastException if the item's type is not a CountryCode. The address
    // keeps the code's name, not a display label.
    onAddressChange(address.copy(country = (item.type as CountryCode).name))
}

/**
 * This flips the flag, so tapping the overflow button a second time closes an open menu.
 */
private fun toggleMenu(expanded: MutableState<Boolean>) {
    expanded.value = !expanded.value
}

/**
 * The cast throws if the item was not built from a UsState. Only the state code is stored in the
 * address's state field.
 */
internal fun selectUsState(
    onAddressChange: (StreetAddress) -> Unit,
    address: StreetAddress,
    item: StateFilterItem,
) {
    // The province picker below writes to the same state field, so the field holds whichever code
    // was picked last.
    onAddressChange(address.copy(state = (item.type as UsState).code))
}

/**
 * The dropdown calls this on outside taps and back presses. It always sets the flag to false
 * rather than toggling it.
 */
private fun dismissMenu(expanded: MutableState<Boolean>) {
    expanded.value = false
}

/**
 * This mirrors selectUsState but casts to CanadianProvince. An item built from a US state passed
 * here throws ClassCastException.
 */
internal fun selectProvince(
    onAddressChange: (StreetAddress) -> Unit,
    address: StreetAddress,
    item: StateFilterItem,
) {
    onAddressChange(address.copy(state = (item.type as CanadianProvince).code))
}

@Composable
internal fun ColumnScope.EditContactMenuItems(
    viewModel: ContactEditViewModel,
    expanded: MutableState<Boolean>,
) {
    // The menu's only entry. sendDeleteTapped closes the menu first, and the screen leaves once
    // the ContactDeleted effect arrives.
    DropdownMenuItem(
        onClick = {
            sendDeleteTapped(viewModel, expanded)
        },
    ) {
        Text("Delete Contact?")
    }
}

// Free-text state/province input.
private fun updateState(
    onAddressChange: (StreetAddress) -> Unit,
    address: StreetAddress,
    text: String,
) {
    // Free text replaces the state unchanged, with no check against the US or province codes the
    // pickers store.
    onAddressChange(address.copy(state = text))
}

@Composable
internal fun AddButton(
    text: String,
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Zero content padding lines the icon and label up with the left edge of the fields above,
    // instead of the button's default inset.
    TextButton(
        onClick = onClick,
        modifier = modifier,
        contentPadding = PaddingValues(0.dp),
    ) {
        // The row fills the button's width, so the whole row is tappable and the content stays at
        // the start.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            addButtonLabelLambda(icon, text, this)
        }
    }
}

// Closes the menu before sending the action.
private fun sendDeleteTapped(viewModel: ContactEditViewModel, expanded: MutableState<Boolean>) {
    // The menu flag is cleared before the action is sent, so the menu does not stay open over
    // whatever the delete triggers.
    expanded.value = false
    viewModel.actions.accept(ContactEditViewModel.Action.DeleteTapped)
}

@Composable
private fun EditContactScaffoldContent(
    padding: PaddingValues,
    expanded: MutableState<Boolean>,
    viewModel: ContactEditViewModel,
    navController: NavController,
    state: State<ContactEditViewModel.State>,
    scope: CoroutineScope,
    content: suspend (ContactsSheetType, Boolean) -> Unit,
    focusManager: FocusRequester,
    dialogVisible: MutableState<Boolean>,
    resources: Resources,
    sheetVisible: MutableState<Boolean>,
) {
    // imePadding comes before the scaffold padding, so the keyboard inset is applied first and the
    // form shrinks above the keyboard. fillMaxSize gives the content the full remaining area as
    // its constraints.
    BoxWithConstraints(
        modifier = Modifier.imePadding().padding(padding).fillMaxSize(),
    ) {
        contactEditContentAt(
            expanded,
            viewModel,
            navController,
            state,
            scope,
            content,
            focusManager,
            dialogVisible,
            resources,
            sheetVisible,
        )
    }
}

@Composable
internal fun ConsentPermissionFilterSection(
    list: List<ConsentFilterItem<*>>,
    selected: ConsentFilterItem<*>?,
    modifier: Modifier = Modifier,
    onItemSelected: (Any?) -> Unit,
    onSheetSelected: (ContactsSheetType) -> Unit,
    title: String? = null,
    showAddContactsSheet: Boolean = false,
) {
    Column(modifier = modifier) {
        // The connector uses the surface's content color at 42% alpha. That is the same alpha as
        // the collapse arrows in ContactSection.
        val lineColor = MaterialTheme.colors.onSurface.copy(alpha = 0.42f)
        Row {
            // The canvas is 24 by 56 dp, so the connector turns at 28 dp. The menu row beside it
            // is pushed down by the same 56 dp, which places it below the connector.
            Canvas(modifier = Modifier.size(24.dp, 56.dp)) {
                drawConnectorLines(lineColor)
            }
            Row(
                modifier = Modifier.padding(top = 56.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A selection is cast to ConsentFilterItem, and only its type goes to
                // onItemSelected, not the item itself. An item of another class throws
                // ClassCastException.
                FilterMenu(
                    items = list,
                    selectedItem = selected,
                    onItemSelected = { notifySelectedItem(onItemSelected, it as ConsentFilterItem<*>) },
                    modifier = Modifier.wrapContentWidth().padding(start = 120.dp),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                )
                // The info icon has no content description. Tapping it opens the add-contacts
                // sheet or the email permissions sheet, depending on showAddContactsSheet.
                androidx.compose.material3.Icon(
                    painter = painterResource(R.drawable.ic_info),
                    contentDescription = null,
                    modifier = Modifier.clickable(role = Role.Button) {
                        showConsentSheet(onSheetSelected, showAddContactsSheet)
                    },
                    tint = MaterialTheme.colors.onSurface.copy(alpha = 0.6f),
                )
            }
        }

        // The italic caption is drawn only when a title is given. A null title adds nothing below
        // the row.
        title?.let {
            androidx.compose.material3.Text(
                text = it,
                color = androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 14.sp,
                fontStyle = FontStyle.Italic,
                fontFamily = AppFontFamily,
            )
        }
    }
}

private fun sendEmailChanged(viewModel: ContactEditViewModel, email: String) {
    // The email text is sent on every change, with FieldType.Email marking which field it updates.
    viewModel.actions.accept(ContactEditViewModel.Action.UpdateField(email, ContactEditViewModel.FieldType.Email))
}

internal fun sendFilterSelected(viewModel: ContactEditViewModel, selected: MutableState<Boolean>, position: FocusState) {
    // The focus change is sent only when getPanelOpen returns true for the given flag. Otherwise
    // focus changes are dropped and the view model hears nothing.
    if (getPanelOpen(selected)) {
        viewModel.actions.accept(ContactEditViewModel.Action.OnEmailAddressFocusedChanged(position.isFocused))
    }
}

private fun sendSelectedContact(viewModel: ContactEditViewModel, contact: ContactStatus) {
    // The chosen status is sent as it is; the view model decides what it means for sending
    // permission.
    viewModel.actions.accept(ContactEditViewModel.Action.UpdatePermissionToSend(contact))
}

private fun showConsentSheet(onSheetSelected: (ContactsSheetType) -> Unit, showAddContactsSheet: Boolean) {
    // A true flag picks the add-contacts sheet, and false picks the email permissions sheet. The
    // caller decides how that type is shown.
    onSheetSelected.invoke(
        if (showAddContactsSheet) ContactsSheetType.AddContactsBottomSheet else ContactsSheetType.EmailPermissionsSheet
    )
}

private fun launchSheetAction(scope: CoroutineScope, function: suspend (ContactsSheetType) -> Unit, sheet: ContactsSheetType) {
    // The suspend function runs in the given scope, so it is cancelled if that scope is cancelled,
    // for example when the screen leaves composition.
    scope.launch {
        function(sheet)
    }
}

/**
 * Only Mobile, Home and Work have their own labels. Every other type, including Other, falls
 * through to the "other" string.
 */
private fun phoneTypeLabel(type: PhoneType): Int = when (type) {
    PhoneType.Mobile -> R.string.phone_type_mobile
    PhoneType.Home -> R.string.phone_type_home
    PhoneType.Work -> R.string.phone_type_work
    else -> R.string.phone_type_other
}

private fun sendPermissionModeSelected(viewModel: ContactEditViewModel, mode: PermissionMode?) {
    // A null mode is passed through unchanged, so the view model receives the cleared selection as
    // null.
    viewModel.actions.accept(ContactEditViewModel.Action.UpdatePermissionMode(mode))
}

@Composable
internal fun ConsentPermissionSection(
    permission: PermissionMode?,
    onAddContacts: (ContactsSheetType) -> Unit,
    onSheetSelected: (PermissionMode?) -> Unit,
    onEmailPolicy: (PolicyUrl) -> Unit,
    modifier: Modifier = Modifier,
    showAddContacts: Boolean = false,
    title: String? = null
) {

    Column(modifier = modifier) {
        // With showAddContacts set, the implied-permission variant is drawn, and its link opens
        // the add-contacts sheet. Otherwise the advanced variant is drawn, and its link opens the
        // email policy. Both use the same email_permission message.
        if (showAddContacts) {
            val message = stringResource(R.string.email_permission)
            basicAntiSpamImpliedPermission(message, { onImpliedSelected(onSheetSelected, it) }, { openAddContactsSheet(onAddContacts) }, permission, title)
        } else {
            advanceAntiSpamPermission(
                stringResource(R.string.email_permission),
                { onSheetSelected(it) },
                { openEmailPermissionPolicy(onEmailPolicy) },
                permission,
                title
            )
        }
    }

}

private fun notifySelectedItem(onSelected: (Any?) -> Unit, item: ConsentFilterItem<*>) {
    // Only the item's type reaches the callback, which is why it is typed Any? and callers must
    // cast it back.
    onSelected.invoke(item.type)
}

// Draws an L-shaped connector: down the left edge to mid-height, then across to the right edge.
private fun DrawScope.drawConnectorLines(color: Color) {
    // The size is the canvas size in pixels: 24 by 56 dp from ConsentPermissionFilterSection. On a
    // density of 2, that gives width 48 px, height 112 px and middle 56 px.
    val width = size.width
    val height = size.height
    val middle = height / 2
    // The vertical line sits at x = 0 with a 2 dp stroke centered on it, so half the stroke falls
    // left of the canvas edge.
    drawLine(
        color = color,
        start = Offset(0.dp.toPx(), 0f),
        end = Offset(0.dp.toPx(), middle),
        strokeWidth = 2.dp.toPx()
    )
    // The horizontal line starts where the vertical one ends, so the two lines meet in a corner at
    // mid-height.
    drawLine(
        color = color,
        start = Offset(0.dp.toPx(), middle),
        end = Offset(width, middle),
        strokeWidth = 2.dp.toPx()
    )
}

/*
 * Part of the contact edit screen: the contact details and phone number sections,
 * the collapsible section layout and the small state helpers they use.
 */

@Composable
internal fun ContactDetailsFields(viewModel: ContactEditViewModel, uiState: State<ContactEditViewModel.State>) {
    // Each field's error is worked out again on every recomposition by passing the current value
    // to findValidationError. A null result, or a missing contact read as an empty string, shows
    // no error text.
    Column {
        // First Name
        InputField(
            currentState(uiState).contact?.firstName.orEmpty(),
            onValueChange = { updateFirstName(viewModel, it) },
            label = stringResource(StringIds.firstName),
            errorText = ContactEditViewModel.findValidationError(currentState(uiState).contact?.firstName.orEmpty())?.errorMessageId?.let { stringResource(it) }
        )

        // Last Name
        InputField(
            currentState(uiState).contact?.lastName.orEmpty(),
            onValueChange = { updateLastName(viewModel, it) },
            label = stringResource(StringIds.lastName),
            errorText = ContactEditViewModel.findValidationError(currentState(uiState).contact?.lastName.orEmpty())?.errorMessageId?.let { stringResource(it) }
        )

        // Job Title
        InputField(
            currentState(uiState).contact?.jobTitle.orEmpty(),
            onValueChange = { updateJobTitle(viewModel, it) },
            label = stringResource(StringIds.jobTitle),
            errorText = ContactEditViewModel.findValidationError(currentState(uiState).contact?.jobTitle.orEmpty())?.errorMessageId?.let {
                // The message id is only turned into text when validation returned an error, so
                // valid values never read a string resource.
                stringResource(
                    it
                )
            }
        )

        // Company Name
        InputField(
            currentState(uiState).contact?.companyName.orEmpty(),
            onValueChange = { updateCompanyName(viewModel, it) },
            label = stringResource(StringIds.companyName),
            errorText = ContactEditViewModel.findValidationError(currentState(uiState).contact?.companyName.orEmpty())?.errorMessageId?.let {
                stringResource(
                    it
                )
            }
        )
    }
}

/**
 * Each name field sends its own FieldType with the new text, and the view model applies it to the
 * matching property.
 */
private fun updateFirstName(viewModel: ContactEditViewModel, firstName: String) {
    viewModel.actions.accept(ContactEditViewModel.Action.UpdateField(firstName, ContactEditViewModel.FieldType.FirstName))
}

@Composable
internal fun ContactSection(
    title: String,
    icon: ImageVector,
    modifier: Modifier = Modifier,
    initiallyCollapsed: Boolean = false,
    iconTint: Color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
    collapsible: Boolean = false,
    content: @Composable () -> Unit
) {
    // The initial flag is read only on first composition, so later changes to initiallyCollapsed
    // are ignored. A section that starts collapsed and is not collapsible stays hidden, because
    // its header click is disabled.
    val collapsedState = remember { mutableStateOf(initiallyCollapsed) }

    Column(modifier = modifier) {
        // The whole header row is the click target, and only when collapsible is true.
        Row(
            modifier = Modifier
                .padding(vertical = 8.dp)
                .clickable(enabled = collapsible) { toggleCollapsed(collapsedState) },
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The section icon has an empty description, so the title text is what accessibility
            // services read.
            Icon(icon, "", tint = iconTint)

            Text(
                text = title,
                modifier = Modifier.weight(1f, fill = true),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )

            // The arrow points down while the section is collapsed and up while it is open. It is
            // drawn only for collapsible sections.
            if (collapsible) {
                Icon(
                    if (isCollapsed(collapsedState)) Icons.Filled.KeyboardArrowDown else Icons.Filled.KeyboardArrowUp,
                    "",
                    tint = MaterialTheme.colors.onSurface.copy(alpha = 0.42f)
                )
            }
        }

        // Content is shown when the section is not collapsed. Changes animate in and out instead
        // of jumping.
        AnimatedVisibility(visible = !isCollapsed(collapsedState)) {
            content()
        }
    }
}

private fun updateLastName(viewModel: ContactEditViewModel, lastName: String) {
    viewModel.actions.accept(ContactEditViewModel.Action.UpdateField(lastName, ContactEditViewModel.FieldType.LastName))
}

private fun isCollapsed(collapsedState: MutableState<Boolean>): Boolean {
    return collapsedState.value
}

internal fun updateJobTitle(viewModel: ContactEditViewModel, jobTitle: String) {
    viewModel.actions.accept(ContactEditViewModel.Action.UpdateField(jobTitle, ContactEditViewModel.FieldType.JobTitle))
}

private fun setCollapsed(collapsedState: MutableState<Boolean>, collapsed: Boolean) {
    collapsedState.value = collapsed
}

private fun updateCompanyName(viewModel: ContactEditViewModel, companyName: String) {
    viewModel.actions.accept(ContactEditViewModel.Action.UpdateField(companyName, ContactEditViewModel.FieldType.CompanyName))
}

private fun toggleCollapsed(collapsedState: MutableState<Boolean>) {
    // This reads the current value and writes its opposite, so every header tap flips the section.
    setCollapsed(collapsedState, !isCollapsed(collapsedState))
}

@Composable
internal fun PhoneNumberFields(
    viewModel: ContactEditViewModel,
    uiState: State<ContactEditViewModel.State>,
    resources: Resources
) {
    Column {
        // The group is keyed on the count of numbers. Adding or removing a number discards the
        // rows' remembered error states and starts them fresh. Within one count, the errors follow
        // row position, not a particular number.
        key(currentState(uiState).contact?.phoneNumbers?.size) {
            currentState(uiState).contact?.phoneNumbers?.forEach { phoneNumber ->
                // Per-row state handed to the change handler and read as the field's message.
                val phoneNumberError = remember { mutableStateOf<String?>(null) }
                // The row's own type, passed so the picker can show it as selected.
                val phoneType = phoneNumber.kind

                // Offer only the types that the other numbers of the contact don't use yet.
                val phoneTypeOptions = viewModel.phoneTypeOptions.filter { option ->
                    val otherTypes = currentState(uiState).contact?.phoneNumbers
                        ?.filter { other -> other.kind != phoneNumber.kind }
                        ?.map { other -> other.kind }
                    // The row's own kind is left out of otherTypes, so it always stays on offer.
                    // For example, with numbers Mobile and Home, the Mobile row offers every
                    // option except Home. The numbers come from a non-null contact here, so
                    // otherTypes is only null if the state changed between reads.
                    otherTypes != null && !otherTypes.contains(option.type)
                }

                // Every change goes through the view-model-level handler with this row's error
                // state. That handler can set the message shown under the field.
                EditablePhoneNumber(
                    phoneNumber,
                    phoneType,
                    phoneTypeOptions,
                    { updated ->
                        onPhoneNumberChanged(resources, phoneNumber, viewModel, phoneNumberError, uiState, updated)
                    },
                    label = phoneNumberError.value
                )
            }
        }

        // Add phone number button
        if (!currentState(uiState).isLoading) {
            // The label switches to the "add another" text as soon as the contact has at least one
            // number. A null contact or an empty list gives the plain "add" text.
            AddButton(
                if (currentState(uiState).contact?.phoneNumbers?.isNotEmpty() == true) stringResource(StringIds.addAnotherPhoneNumber)
                else stringResource(StringIds.addPhoneNumber),
                Icons.Filled.Add,
                { addPhoneNumber(viewModel) }
            )
        }
    }
}

@Composable
private fun bottomSheetContent(
    sheetTypeState: MutableState<ContactsSheetType>,
    viewModel: ContactEditViewModel,
    scope: CoroutineScope,
    function: suspend (ContactsSheetType, Boolean) -> Unit,
    layoutScope: ColumnScope,
) {
    val title = stringResource(StringIds.sheetTitle)
    // The sheet type is read here, so opening the sheet with a new type redraws this content with
    // the matching body. Both bodies share one title.
    when (sheetTypeState.value) {
        ContactsSheetType.AddContactsBottomSheet -> showTooltipInfoBottomSheet(
            title
        ) {
            permissionsSheetButton(viewModel, scope, function)
        }

        ContactsSheetType.EmailPermissionsSheet -> showTooltipInfoBottomSheet(
            title
        ) {
            sheetActionButton(scope, function, viewModel)
        }
    }
}

private fun readBoolean(state: MutableState<Boolean>): Boolean {
    return state.value
}

@Composable
private fun permissionsSheetButton(viewModel: ContactEditViewModel, scope: CoroutineScope, function: suspend (ContactsSheetType, Boolean) -> Unit) {
    // The consent text changes when the view model reports advanced email permissions. The button
    // and its link handling stay the same.
    val label = if (viewModel.hasAdvancedEmailPermissions()) {
        stringResource(StringIds.consentTextWithPermissions)
    } else {
        stringResource(StringIds.consentText)
    }
    val consentText = label
    addContactConsentTooltipBottomSheet(
        { url: PolicyUrl ->
            onSheetAction(
                scope,
                viewModel,
                function,
                url,
            )
        }, Modifier, consentText,
    )
}

private fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun onSheetAction(scope: CoroutineScope, viewModel: ContactEditViewModel, function: suspend (ContactsSheetType, Boolean) -> Unit, url: PolicyUrl) {
    // The sheet coroutine is launched and the article action is sent without waiting for it. The
    // article request does not depend on the sheet finishing.
    scope.launch { showAddContactsSheetCoroutine(function) }
    viewModel.actions.accept(ContactEditViewModel.Action.OpenKnowledgeBaseArticle(url))
}

@Composable
private fun EditablePhoneNumber(
    number: PhoneNumber,
    currentType: PhoneType2,
    list: List<PhoneNumberFilterItem>,
    onChange: (PhoneNumber) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The "Other" type is only offered when it is the current type
        val availableTypes = list.filter { item -> currentType == PhoneType2.Other || item.type != PhoneType2.Other }
        // When the current type is not in the list, the first option is shown as selected. An
        // empty list makes first() throw NoSuchElementException, so callers must pass at least one
        // option.
        val selectedType = list.find { item -> item.type == currentType } ?: list.first()

        // Picking an item casts it to PhoneNumberFilterItem and copies the number with the new
        // kind. The text stays as it was.
        FilterMenu(
            items = availableTypes,
            selectedItem = selectedType,
            onItemSelected = { item -> onPhoneTypeSelected(onChange, number, item as PhoneNumberFilterItem) },
            modifier = Modifier
                .wrapContentWidth()
                .sizeIn(minWidth = 120.dp),
            contentPadding = PaddingValues(
                horizontal = 16.dp,
                vertical = 8.dp,
            ),
        )

        val phoneNumberText = number.phoneNumber
        // The blank-number text appears only while the number is empty or whitespace. Typing any
        // non-blank character clears it.
        val errorText = if (number.phoneNumber.isBlank()) {
            stringResource(StringIds.phoneNumberBlankText)
        } else {
            null
        }
        // Phone keyboard with autocorrect off, so digits and symbols are not rewritten while
        // typing. The blank-number text is the field's label; the row's message is its error.
        InputField(
            phoneNumberText,
            { value -> onPhoneNumberChanged(onChange, number, value) },
            Modifier.align(Alignment.CenterVertically),
            label = errorText,
            errorText = label,
            keyboardOptions = KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Phone),
        )
    }
}

@Composable
private fun sheetActionButton(scope: CoroutineScope, function: suspend (ContactsSheetType, Boolean) -> Unit, viewModel: ContactEditViewModel) {
    // The link handler closes this sheet and sends the article request, through onSheetDismissed.
    emailPermissionsBottomSheet({ url: PolicyUrl ->
        onSheetDismissed(
            scope,
            viewModel,
            function,
            url,
        )
    }, Modifier)
}

private fun onPhoneTypeSelected(onChange: (PhoneNumber) -> Unit, number: PhoneNumber, item: PhoneNumberFilterItem) {
    // Only the kind changes. The text and all other properties are copied unchanged.
    onChange.invoke(number.copy(kind = item.type as PhoneType2))
}

internal fun onSheetDismissed(scope: CoroutineScope, viewModel: ContactEditViewModel, function: suspend (ContactsSheetType, Boolean) -> Unit, url: PolicyUrl) {
    // This mirrors onSheetAction but runs the email permissions sheet coroutine. The launch does
    // not block the action sent on the next line.
    scope.launch { showEmailPermissionsSheetCoroutine(function) }
    viewModel.actions.accept(ContactEditViewModel.Action.OpenKnowledgeBaseArticle(url))
}

internal fun onPhoneNumberChanged(onChange: (PhoneNumber) -> Unit, number: PhoneNumber, value: String) {
    // The raw typed text is stored with no formatting or checking here. The keyboard options only
    // limit what the keyboard offers.
    onChange.invoke(number.copy(phoneNumber = value))
}

@Composable
private fun contentScaffold(
    modifier: Modifier,
    scaffoldState: ScaffoldState,
    titleRes: Int,
    navController: NavController,
    viewModel: ContactEditViewModel,
    uiState: State<ContactEditViewModel.State>,
    actionsState: MutableState<Boolean>,
    sheetTypeState: MutableState<Boolean>,
    scope: CoroutineScope,
    function: suspend (ContactsSheetType, Boolean) -> Unit,
    controller: FocusRequester,
    contentState: MutableState<Boolean>,
    resources: Resources,
    extraContentState: MutableState<Boolean>,
) {
    // The scaffold's inner padding is passed to the content, so the form starts below the top bar.
    Scaffold(
        modifier = modifier,
        scaffoldState = scaffoldState,
        topBar = { topBarContent(titleRes, navController, viewModel, uiState, actionsState) },
    ) { paddingValues ->
        EditContactScaffoldContent(
            paddingValues, sheetTypeState, viewModel, navController, uiState, scope, function, controller, contentState,
            resources, extraContentState,
        )
    }
}

@Composable
private fun topBarContent(
    titleRes: Int,
    navController: NavController,
    viewModel: ContactEditViewModel,
    uiState: State<ContactEditViewModel.State>,
    actionsState: MutableState<Boolean>,
) {
    // Back uses navigateUp, not popBackStack, so it follows the navigation graph's up behavior.
    // The effects handler in EditContactScreen pops the stack instead.
    TopAppBar(
        title = { editIcon(titleRes) },
        navigationIcon = { actionButton(navController) },
        actions = { TopBarContent(viewModel, uiState, actionsState) },
    )
}

/**
 * Only the first street line is replaced. The street is rebuilt by joining the new first line with
 * the existing second line.
 */
internal fun updatePrimaryNameField(
    onChange: (StreetAddress) -> Unit,
    address: StreetAddress,
    name: String
) = onChange(address.copy(street = StreetAddress.joinAddressLines(name, address.secondStreetLine)))

/**
 * The counterpart of updatePrimaryNameField: the first line is kept and the second line is
 * replaced.
 */
internal fun updateSecondaryNameField(
    onChange: (StreetAddress) -> Unit,
    address: StreetAddress,
    name: String
) = onChange(address.copy(street = StreetAddress.joinAddressLines(address.firstStreetLine, name)))

/**
 * Only the city changes. Every other address field is copied as it is.
 */
private fun updateFieldAt(
    onChange: (StreetAddress) -> Unit,
    address: StreetAddress,
    city: String
) = onChange(address.copy(city = city))

/**
 * Free-text country, stored as typed. selectCountry stores a CountryCode name instead, so the
 * field can hold either form.
 */
private fun updateSecondaryText(
    onChange: (StreetAddress) -> Unit,
    address: StreetAddress,
    country: String
) = onChange(address.copy(country = country))

@Composable
private fun RowScope.TopBarContent(
    viewModel: ContactEditViewModel,
    observedState: State<ContactEditViewModel.State>,
    store: MutableState<Boolean>
) {
        // TopAppBar gives its actions a reduced content alpha. Setting 1f here draws the save
        // button and menu icon at full opacity.
        CompositionLocalProvider(LocalContentAlpha provides 1f) {
            ContactEditFormSection(viewModel, observedState, store)
        }
}

@Composable
private fun ContactEditFormSection(
    viewModel: ContactEditViewModel,
    observedState: State<ContactEditViewModel.State>,
    store: MutableState<Boolean>
) {
    // The busy flag read below comes from this state, while the contact id check reads
    // viewModel.currentState directly.
    val uiState = getUiState(observedState)
    val colors = Color

    // Save is off while a save or delete runs; the disabled content color is the normal color at
    // half alpha.
    PillButton(
        colorRole = ColorRole.Text,
        size = ComponentSize.Large,
        onClick = { sendSaveTapped(viewModel) },
        enabled = !uiState.isBusy,
        colors = ButtonDefaults.textButtonColors(
            contentColor = colors.White,
            disabledContentColor = colors.White.copy(alpha = 0.5f)
        ),
        content = { Text(stringResource(StringIds.saveLabel)) }
    )

    // The menu only appears when the state holds a contact id
    if (viewModel.currentState.contactId != null) {
        // The overflow button toggles the same flag that the dropdown reads. Tapping it while the
        // menu is open closes the menu.
        IconButton(
            onClick = { toggleMenu(store) },
            content = { Icon(Icons.Default.MoreVert, contentDescription = null) }
        )

        // The dropdown is drawn only for an existing contact, so a new contact never offers
        // delete.
        DropdownMenu(
            expanded = readBoolean(store),
            onDismissRequest = { dismissMenu(store) }
        ) {
            drawDropdownMenuLambda(viewModel, store, this)
        }
    }
}

@Composable
private fun editIcon(iconRes: Int) {
    // The title resource is resolved here, so it follows the current locale on recomposition.
    toolbarTitle(stringResource(iconRes))
}

@Composable
private fun actionButton(navController: NavController) {
    IconButton(
        onClick = { invokeAction(navController) },
        content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
    )
}

private fun invokeAction(navController: NavController) {
    // navigateUp does not wait for or cancel any pending save, and any save effect that arrives
    // later is still handled by the screen's subscription while it is composed.
    navController.navigateUp()
}

internal fun applyPickedValue(
    onChange: (StreetAddress) -> Unit,
    address: StreetAddress,
    item: PhysicalAddressFilterItem
) {
    // Only the address kind changes. The cast throws ClassCastException if the picked item's type
    // is not an AddressType.
    onChange(
        address.copy(
            kind = item.type as AddressType
        )
    )
}
