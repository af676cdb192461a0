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
import app.region.UsState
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
import app.R
import app.antispam.consent.ContactsSheetType
import app.antispam.consent.PermissionMode
import consent.advanceAntiSpamPermission
import consent.basicAntiSpamImpliedPermission
import app.address.ContactStatus
import contactdata.PhoneType
import designsystem.ConnectorLineColor
import app.contentunavailable.FilterMenu
import designsystem.InfoIconTint
import kotlinx.coroutines.launch
import typography.AppFontFamily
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
import app.design.InputFieldEntry
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.TopAppBar
import androidx.compose.ui.text.input.KeyboardType
import app.address.PhoneNumber
import app.address.PhoneType2
import app.antispam.consent.AntiSpamPolicyConsent
import app.antispam.consent.addContactConsentTooltipBottomSheet
import app.antispam.consent.emailPermissionsBottomSheet
import app.contacts.PolicyUrl
import app.design.InputFieldBody
import l3.d6_2
import l4.b0_2
import y8.j0_2
import app.address.AddressType
import app.compose.toolbarTitle
import k5.f_2
import l3.d0_2
import l3.y2_2
import n4.q1_2
import pillbutton.ColorRole
import pillbutton.ComponentSize
import pillbutton.PillButton
import u2.a5_2
import u2.g0_2
import u2.j2_2
import u2.t0_2
import y1.b4_2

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
    val resources = LocalResources.current
    val scaffoldState = rememberScaffoldState()
    val scope = rememberCoroutineScope()
    val uiState = viewModel.state.subscribeAsState(viewModel.currentState)
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val sheetType = remember { mutableStateOf(ContactsSheetType.EmailPermissionsSheet) }
    val menuExpanded = remember { mutableStateOf(false) }
    val deleteDialogVisible = rememberSaveable { mutableStateOf(false) }
    val listsTipVisible = rememberSaveable { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    // Opens the sheet of the given type; the sheet content reads the type when it is drawn.
    val openSheet: suspend (ContactsSheetType) -> Unit = { type ->
        sheetType.value = type
        sheetState.show()
    }
    val titleRes = if (viewModel.currentState.contactId.isNullOrBlank()) StringIds.addContactTitle else StringIds.editContactTitle
    ModalBottomSheetLayout(
        sheetContent = { bottomSheetContent(sheetType, viewModel, scope, openSheet as Function2<*, *, *>, this) },
        sheetState = sheetState,
    ) {
        contentScaffold(
            modifier, scaffoldState, titleRes, navController, viewModel, uiState, menuExpanded, sheetType, scope,
            openSheet as Function2<*, *, *>, focusRequester, deleteDialogVisible, resources, listsTipVisible,
        )
    }
}

private fun sendSaveTapped(viewModel: ContactEditViewModel) {
    viewModel.actions.accept(ContactEditViewModel.Action.SaveTapped)
}

// Country picked from the dropdown replaces the address's country.
private fun selectCountry(
    onAddressChange: (StreetAddress) -> Unit,
    address: StreetAddress,
    item: CountryFilterItem<CountryCode>,
) {
    // copy keeps state and every other field as they were; only country changes.
    onAddressChange(address.copy(country = item.value.code))
}

private fun toggleMenu(expanded: MutableState<Boolean>) {
    // Flips the current value, so each tap opens or closes the menu.
    expanded.value = !expanded.value
}

private fun selectUsState(
    onAddressChange: (StreetAddress) -> Unit,
    address: StreetAddress,
    item: StateFilterItem<UsState>,
) {
    // US states and Canadian provinces both store their code in the same state field that
    // free-text input writes to.
    onAddressChange(address.copy(state = item.value.code))
}

private fun dismissMenu(expanded: MutableState<Boolean>) {
    // Always sets false, so dismissing an already closed menu changes nothing.
    expanded.value = false
}

private fun selectProvince(
    onAddressChange: (StreetAddress) -> Unit,
    address: StreetAddress,
    item: StateFilterItem<CanadianProvince>,
) {
    onAddressChange(address.copy(state = item.value.code))
}

@Composable
private fun ColumnScope.EditContactMenuItems(
    viewModel: ContactEditViewModel,
    expanded: MutableState<Boolean>,
) {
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
    onAddressChange(address.copy(state = text))
}

@Composable
private fun AddButton(
    text: String,
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Zero content padding drops the button's default insets, so the icon sits at its start edge.
    // The only spacing is the text's 8.dp gap and 16.dp trailing padding.
    TextButton(
        onClick = onClick,
        modifier = modifier,
        contentPadding = PaddingValues(0.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = text,
                modifier = Modifier.alignByBaseline(),
            )
            Text(
                text = text,
                modifier = Modifier.alignByBaseline().padding(start = 8.dp, end = 16.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = AppFonts.primary,
            )
        }
    }
}

// Closes the menu before sending the action.
private fun sendDeleteTapped(viewModel: ContactEditViewModel, expanded: MutableState<Boolean>) {
    expanded.value = false
    viewModel.actions.accept(ContactEditViewModel.Action.DeleteTapped)
}

@Composable
private fun EditContactScaffoldContent(
    padding: PaddingValues,
    expanded: MutableState<Boolean>,
    viewModel: ContactEditViewModel,
    navController: NavController,
    state: State<ContactEditViewModel.ViewState>,
    scope: CoroutineScope,
    content: @Composable () -> Unit,
    focusManager: FocusManager,
    dialogVisible: MutableState<Boolean>,
    resources: Resources,
    sheetVisible: MutableState<Boolean>,
) {
    // imePadding comes first so the keyboard inset is taken off before the scaffold padding, and
    // fillMaxSize then fills only the space left inside both.
    BoxWithConstraints(
        modifier = Modifier.imePadding().padding(padding).fillMaxSize(),
    ) {
        // Arguments are positional, so their order must match EditContactForm's parameter order.
        EditContactForm(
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
private fun ConsentPermissionFilterSection(
    list: List<ConsentFilterItem>,
    selected: ConsentFilterItem,
    modifier: Modifier = Modifier,
    onItemSelected: (Any?) -> Unit,
    onSheetSelected: (ContactsSheetType) -> Unit,
    title: String? = null,
    showAddContactsSheet: Boolean = false,
) {
    Column(modifier = modifier) {
        val lineColor = ConnectorLineColor
        Row {
            // Fixed 24 x 56 dp canvas; drawConnectorLines scales to this size, so changing it
            // moves the elbow.
            Canvas(modifier = Modifier.size(24.dp, 56.dp)) {
                drawConnectorLines(lineColor)
            }
            Row(
                modifier = Modifier.padding(top = 56.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                FilterMenu(
                    list = list,
                    selected = selected,
                    onSelected = { notifySelectedItem(onItemSelected, it) },
                    modifier = Modifier.wrapContentWidth().padding(start = 120.dp),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                )
                androidx.compose.material3.Icon(
                    painter = painterResource(R.drawable.ic_info),
                    contentDescription = null,
                    modifier = Modifier.clickable(role = Role.Button) {
                        showConsentSheet(onSheetSelected, showAddContactsSheet)
                    },
                    tint = InfoIconTint,
                )
            }
        }

        // Nothing is drawn and no space is taken when title is null.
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
    viewModel.actions.accept(ContactEditViewModel.Action.UpdateField(email, ContactEditViewModel.FieldType.Email))
}

private fun sendFilterSelected(viewModel: ContactEditViewModel, selected: MutableState<Boolean>, position: FocusState) {
    // Focus changes are forwarded only when getPanelOpen(selected) is true; otherwise they are
    // dropped and the view model never sees them.
    if (getPanelOpen(selected)) {
        viewModel.actions.accept(ContactEditViewModel.Action.OnEmailAddressFocusedChanged(position.isFocused))
    }
}

private fun sendSelectedContact(viewModel: ContactEditViewModel, contact: ContactStatus) {
    viewModel.actions.accept(ContactEditViewModel.Action.UpdatePermissionToSend(contact))
}

private fun showConsentSheet(onSheetSelected: (ContactsSheetType) -> Unit, showAddContactsSheet: Boolean) {
    // The flag picks which sheet opens; false always means the email permissions sheet.
    onSheetSelected.invoke(
        if (showAddContactsSheet) ContactsSheetType.AddContactsBottomSheet else ContactsSheetType.EmailPermissionsSheet
    )
}

private fun launchSheetAction(scope: CoroutineScope, function: suspend (ContactsSheetType) -> Unit, sheet: ContactsSheetType) {
    // Runs asynchronously in the caller's scope, so this returns before function finishes, and
    // cancelling the scope cancels the sheet action.
    scope.launch {
        function(sheet)
    }
}

/**
 * Any phone type other than these three falls back to the "other" label.
 */
private fun phoneTypeLabel(type: PhoneType): Int = when (type) {
    PhoneType.Mobile -> R.string.phone_type_mobile
    PhoneType.Home -> R.string.phone_type_home
    PhoneType.Work -> R.string.phone_type_work
    else -> R.string.phone_type_other
}

private fun sendPermissionModeSelected(viewModel: ContactEditViewModel, mode: PermissionMode?) {
    viewModel.actions.accept(ContactEditViewModel.Action.UpdatePermissionMode(mode))
}

@Composable
private fun ConsentPermissionSection(
    permission: PermissionMode?,
    onSheetSelected: (ContactsSheetType) -> Unit,
    onAddContacts: (ContactsSheetType) -> Unit,
    onEmailPolicy: (ContactsSheetType) -> Unit,
    modifier: Modifier = Modifier,
    showAddContacts: Boolean = false,
    title: String? = null
) {

    Column(modifier = modifier) {
        if (showAddContacts) {
            val message = stringResource(R.string.email_permission)
            basicAntiSpamImpliedPermission(message, onSheetSelected, { openAddContactsSheet(onAddContacts) }, isEnabled = permission, title = title)
        } else {
            advanceAntiSpamPermission(
                stringResource(R.string.email_permission),
                { sheetSelectedHandler(onSheetSelected, it) },
                { openEmailPermissionPolicy(onEmailPolicy) },
                isEnabled = permission != PermissionMode.Implied,
                title = title
            )
        }
    }

}

private fun notifySelectedItem(onSelected: (Any?) -> Unit, item: ConsentFilterItem) {
    // The callback receives the item's value, not the ConsentFilterItem itself, which is why it is
    // typed (Any?).
    onSelected.invoke(item.value)
}

// Draws an L-shaped connector: down the left edge to mid-height, then across to the right edge.
private fun DrawScope.drawConnectorLines(color: Color) {
    val width = size.width
    val height = size.height
    // The horizontal stroke sits at half the canvas height; for the 24 x 56 dp canvas above, that
    // is 28 dp down.
    val middle = height / 2
    // Strokes are centred on their line, so about half of the 2 dp width falls left of x = 0.
    drawLine(
        color = color,
        start = Offset(0.dp.toPx(), 0f),
        end = Offset(0.dp.toPx(), middle),
        strokeWidth = 2.dp.toPx()
    )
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
private fun ContactDetailsFields(viewModel: ContactEditViewModel, uiState: State<ContactEditViewModel.State>) {
    // Each field's error is worked out from its current value on every recomposition. A missing
    // contact is treated as an empty string, and a null result shows no error.
    Column {
        // First Name
        InputFieldEntry(
            value = currentState(uiState).contact?.firstName.orEmpty(),
            onValueChange = { updateFirstName(viewModel, it) },
            label = stringResource(StringIds.firstName),
            errorText = ContactEditViewModel.findValidationError(currentState(uiState).contact?.firstName.orEmpty())?.errorMessageId?.let { stringResource(it) }
        )

        // Last Name
        InputFieldEntry(
            value = currentState(uiState).contact?.lastName.orEmpty(),
            onValueChange = { updateLastName(viewModel, it) },
            label = stringResource(StringIds.lastName),
            errorText = ContactEditViewModel.findValidationError(currentState(uiState).contact?.lastName.orEmpty())?.errorMessageId?.let { stringResource(it) }
        )

        // Job Title
        InputFieldEntry(
            value = currentState(uiState).contact?.jobTitle.orEmpty(),
            onValueChange = { updateJobTitle(viewModel, it) },
            label = stringResource(StringIds.jobTitle),
            errorText = ContactEditViewModel.findValidationError(currentState(uiState).contact?.jobTitle.orEmpty())?.errorMessageId?.let {
                stringResource(
                    it
                )
            }
        )

        // Company Name
        InputFieldEntry(
            value = currentState(uiState).contact?.companyName.orEmpty(),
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
 * Each field edit is sent to the view model as an UpdateField action tagged with its field type.
 */
private fun updateFirstName(viewModel: ContactEditViewModel, firstName: String) {
    viewModel.actions.accept(ContactEditViewModel.Action.UpdateField(firstName, ContactEditViewModel.FieldType.FirstName))
}

@Composable
private fun ContactSection(
    title: String,
    icon: ImageVector,
    modifier: Modifier = Modifier,
    initiallyCollapsed: Boolean = false,
    iconTint: Color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
    collapsible: Boolean = false,
    content: @Composable () -> Unit
) {
    // remember has no key, so initiallyCollapsed is read only on first composition. Later changes
    // to it do not collapse or expand the section.
    val collapsedState = remember { mutableStateOf(initiallyCollapsed) }

    Column(modifier = modifier) {
        Row(
            modifier = modifier
                .padding(vertical = 8.dp)
                .clickable(enabled = collapsible) { toggleCollapsed(collapsedState) },
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(icon, "", tint = iconTint)

            Text(
                text = title,
                modifier = Modifier.weight(1f, fill = true),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )

            if (collapsible) {
                // A down arrow shows while collapsed, hinting that a tap expands the section.
                Icon(
                    if (isCollapsed(collapsedState)) Icons.Filled.KeyboardArrowDown else Icons.Filled.KeyboardArrowUp,
                    "",
                    tint = MaterialTheme.colors.onSurface.copy(alpha = 0.42f)
                )
            }
        }

        // The content animates in and out and leaves the composition once it is fully hidden.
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

private fun updateJobTitle(viewModel: ContactEditViewModel, jobTitle: String) {
    viewModel.actions.accept(ContactEditViewModel.Action.UpdateField(jobTitle, ContactEditViewModel.FieldType.JobTitle))
}

private fun setCollapsed(collapsedState: MutableState<Boolean>, collapsed: Boolean) {
    collapsedState.value = collapsed
}

private fun updateCompanyName(viewModel: ContactEditViewModel, companyName: String) {
    viewModel.actions.accept(ContactEditViewModel.Action.UpdateField(companyName, ContactEditViewModel.FieldType.CompanyName))
}

/**
 * Flips the section between collapsed and expanded. Used only as the header's click handler.
 */
private fun toggleCollapsed(collapsedState: MutableState<Boolean>) {
    setCollapsed(collapsedState, !isCollapsed(collapsedState))
}

@Composable
private fun PhoneNumberFields(
    viewModel: ContactEditViewModel,
    uiState: State<ContactEditViewModel.State>,
    resources: Resources
) {
    Column {
        // Keying the block on the number count rebuilds every row whenever a number is added or
        // removed, so each row's remembered error state starts empty again. Edits that keep the
        // count keep those states.
        key(currentState(uiState).contact?.phoneNumbers?.size) {
            currentState(uiState).contact?.phoneNumbers?.forEach { phoneNumber ->
                // Per-row state handed to the change handler and read as the field's message.
                val phoneNumberError = remember { mutableStateOf<String?>(null) }
                val phoneType = phoneNumber.type

                // Offer only the types that the other numbers of the contact don't use yet.
                val phoneTypeOptions = viewModel.phoneTypeOptions.filter { option ->
                    val otherTypes = currentState(uiState).contact?.phoneNumbers
                        ?.filter { other -> other.type != phoneNumber.type }
                        ?.map { other -> other.type }
                    // With no contact or no phone list, otherTypes is null and every option is
                    // dropped. The row's own type is left out of otherTypes, so it stays
                    // selectable. For example, with numbers typed Mobile and Home, the Mobile row
                    // is offered every type except Home.
                    otherTypes != null && !otherTypes.contains(option.type)
                }

                // The row's error state is passed to the change handler, which can set it, and is
                // read back here as the field's message.
                PhoneNumberField(
                    phoneNumber = phoneNumber,
                    phoneType = phoneType,
                    phoneTypeOptions = phoneTypeOptions,
                    onPhoneNumberChange = { updated ->
                        onPhoneNumberChanged(resources, phoneNumber, viewModel, phoneNumberError, uiState, updated)
                    },
                    errorText = phoneNumberError.value
                )
            }
        }

        // Add phone number button
        if (!currentState(uiState).isLoading) {
            // The label changes once at least one number exists. The button stays hidden while
            // loading.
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
    function: Function2<*, *, *>,
    layoutScope: ColumnScope,
) {
    val title = stringResource(StringIds.sheetTitle)
    // Both sheet types share one title and differ only in the button content built inside.
    when (getTipValue(sheetTypeState)) {
        ContactsSheetType.AddContactsBottomSheet -> AntiSpamPolicyConsent.showTooltipInfoBottomSheet(
            title
        ) {
            permissionsSheetButton(viewModel, scope, function)
        }

        ContactsSheetType.EmailPermissionsSheet -> AntiSpamPolicyConsent.showTooltipInfoBottomSheet(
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
private fun permissionsSheetButton(viewModel: ContactEditViewModel, scope: CoroutineScope, function: Function2<*, *, *>) {
    // The same permission check picks the consent text here and is passed again below as a flag,
    // so the text and the flag stay in step.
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
        }, Modifier, viewModel.hasAdvancedEmailPermissions(), true, consentText,
    )
}

private fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun onSheetAction(scope: CoroutineScope, viewModel: ContactEditViewModel, function: Function2<*, *, *>, url: PolicyUrl) {
    // launch only schedules the coroutine and returns at once, so the knowledge-base action below
    // is sent without waiting for it.
    scope.launch { ShowAddContactsSheetCoroutine(function) }
    viewModel.actions().accept(ContactEditViewModel.Action.OpenKnowledgeBaseArticle(url))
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
        // An empty list throws here, so callers must pass at least one item. If no item matches
        // currentType, the first item is shown as selected.
        val selectedType = list.find { item -> item.type == currentType } ?: list.first()

        // The menu keeps a 120dp minimum width so short type labels do not shrink it below the
        // touch area.
        FilterMenu(
            items = availableTypes,
            selectedItem = selectedType,
            onSelected = { item -> onPhoneTypeSelected(onChange, number, item) },
            modifier = Modifier
                .wrapContentWidth()
                .sizeIn(minWidth = 120.dp),
            contentPadding = PaddingValues(
                horizontal = 16.dp,
                vertical = 8.dp,
            ),
        )

        val phoneNumberText = number.phoneNumber
        // isBlank also counts whitespace-only input, so "   " shows the blank-number error just
        // like "".
        val errorText = if (number.phoneNumber.isBlank()) {
            stringResource(StringIds.phoneNumberBlankText)
        } else {
            null
        }
        // Phone keyboard with autocorrect off, so digits and symbols are not rewritten while
        // typing.
        InputFieldBody(
            phoneNumberText,
            { value -> onPhoneNumberChanged(onChange, number, value) },
            Modifier.align(Alignment.CenterVertically),
            null,
            null,
            null,
            false,
            false,
            errorText,
            null,
            null,
            false,
            0,
            label,
            null,
            null,
            null,
            KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Phone),
        )
    }
}

@Composable
private fun sheetActionButton(scope: CoroutineScope, function: Function2<*, *, *>, viewModel: ContactEditViewModel) {
    emailPermissionsBottomSheet({ url: PolicyUrl ->
        onSheetDismissed(
            scope,
            viewModel,
            function,
            url,
        )
    }, Modifier, viewModel.hasAdvancedEmailPermissions())
}

private fun onPhoneTypeSelected(onChange: (PhoneNumber) -> Unit, number: PhoneNumber, item: PhoneNumberFilterItem) {
    // copy replaces only the type and keeps the number text, so changing the type never clears
    // what was typed.
    onChange.invoke(number.copy(type = item.type))
}

/**
 * Same flow as onSheetAction, but it launches the email-permissions coroutine instead of the
 * add-contacts one.
 */
private fun onSheetDismissed(scope: CoroutineScope, viewModel: ContactEditViewModel, function: Function2<*, *, *>, url: PolicyUrl) {
    scope.launch { ShowEmailPermissionsSheetCoroutine(function) }
    viewModel.actions().accept(ContactEditViewModel.Action.OpenKnowledgeBaseArticle(url))
}

private fun onPhoneNumberChanged(onChange: (PhoneNumber) -> Unit, number: PhoneNumber, value: String) {
    // Each keystroke sends a new copy through onChange. The field shows number.phoneNumber, so the
    // edit only appears once the caller passes the updated number back.
    onChange.invoke(number.copy(phoneNumber = value))
}

@Composable
private fun contentScaffold(
    modifier: Modifier,
    scaffoldState: ScaffoldState,
    titleRes: Int,
    navController: j0_2,
    viewModel: ContactEditViewModel,
    uiState: d6_2,
    actionsState: MutableState<Boolean>,
    sheetTypeState: MutableState<ContactsSheetType>,
    scope: CoroutineScope,
    function: Function2<*, *, *>,
    controller: b0_2,
    contentState: MutableState<Boolean>,
    resources: Resources,
    extraContentState: MutableState<Boolean>,
) {
    // The Scaffold's paddingValues are passed to the content so it is laid out below the top bar
    // instead of under it.
    Scaffold(
        modifier = modifier,
        scaffoldState = scaffoldState,
        topBar = { topBarContent(titleRes, navController, viewModel, uiState, actionsState) },
    ) { paddingValues ->
        drawContentWithPadding(
            sheetTypeState, viewModel, navController, uiState, scope, function, controller, contentState, resources,
            extraContentState, paddingValues
        )
    }
}

@Composable
private fun topBarContent(
    titleRes: Int,
    navController: j0_2,
    viewModel: ContactEditViewModel,
    uiState: d6_2,
    actionsState: MutableState<Boolean>,
) {
    TopAppBar(
        title = { topBarTitle(titleRes) },
        navigationIcon = { topBarBackButton(navController) },
        actions = { topBarActions(viewModel, uiState, actionsState) },
    )
}

/**
 * Rebuilds the street from the new first line and the current second line, so editing one line
 * keeps the other.
 */
private fun updatePrimaryNameField(
    onChange: (StreetAddress) -> Unit,
    address: StreetAddress,
    name: String
) = onChange(address.copy(street = StreetAddress.combineStreetLines(name, address.secondStreetLine)))

/**
 * Mirror of the first-line update: the current first line is kept and only the second is replaced.
 */
private fun updateSecondaryNameField(
    onChange: (StreetAddress) -> Unit,
    address: StreetAddress,
    name: String
) = onChange(address.copy(street = StreetAddress.combineStreetLines(address.firstStreetLine, name)))

private fun updateFieldAt(
    onChange: (StreetAddress) -> Unit,
    address: StreetAddress,
    city: String
) = onChange(address.copy(city = city))

private fun updateSecondaryText(
    onChange: (StreetAddress) -> Unit,
    address: StreetAddress,
    country: String
) = onChange(address.copy(country = country))

@Composable
private fun b4_2.TopBarContent(
    viewModel: ContactEditViewModel,
    observedState: d6_2<ContactEditViewModel.State>,
    store: y2_2<Boolean>
) {
        d0_2.c(j2_2.c().d(1f)) {
            ContactEditFormSection(viewModel, observedState, store)
        }
}

@Composable
private fun ContactEditFormSection(
    viewModel: ContactEditViewModel,
    observedState: d6_2<ContactEditViewModel.State>,
    store: y2_2<Boolean>
) {
    val uiState = getUiState(observedState)
    val colors = q1_2.b

    // Editability follows isBlankContact(); the disabled content color is the normal color at half
    // alpha.
    PillButton(
        colorRole = ColorRole.Text,
        componentSize = ComponentSize.Large,
        onClick = { emitNavigationEvent(viewModel) },
        isEditable = uiState.isBlankContact(),
        toolbarTitleConfig = t0_2.a.i(
            contentColor = colors.i(),
            disabledContentColor = q1_2.n(colors.i(), 0.5f)
        ),
        content = ComposableSingletons.pillButtonContentLambda
    )

    // The menu only appears when the state holds a contact id
    if ((viewModel.currentState() as ContactEditViewModel.State).contactId != null) {
        a5_2.c(
            onClick = { toggleFlag(store) },
            trailingIcon = ComposableSingletons.dropdownIconLambda
        )

        // The store flag is the menu's only open state: the anchor toggles it and dismissing
        // clears it.
        g0_2.e(
            expanded = readBoolean(store),
            onDismissRequest = { clearFlag(store) }
        ) {
            editorContentLambda(viewModel, store, this)
        }
    }
}

@Composable
private fun editIcon(iconRes: Int) {
    toolbarTitle(f_2.b(iconRes))
}

@Composable
private fun actionButton(navController: j0_2) {
    a5_2.c(
        onClick = { invokeAction(navController) },
        trailingIcon = ComposableSingletons.emptyIconLambda
    )
}

private fun invokeAction(navController: j0_2) {
    navController.O()
}

/**
 * The cast throws ClassCastException when the picked item's type is not an AddressType, so only
 * AddressType-backed items may reach this handler.
 */
private fun applyPickedValue(
    onChange: (StreetAddress) -> Unit,
    address: StreetAddress,
    item: PhysicalAddressFilterItem
) {
    onChange(
        address.copy(
            type = item.type as AddressType
        )
    )
}
