/*
 * Draws the contact edit form in Compose and turns each user edit into an Action sent through
 * viewModel.actions. contactEditContent reads the current ContactEditViewModel.State through
 * uiState. It lays out the email field, one of two consent sections, the contact-list summary, the
 * collapsible detail sections and one AddressField per street address. After the form it may draw
 * two confirmation dialogs and a loading spinner. Each dialog's visibility is a
 * MutableState<Boolean> owned by the caller, and the dialog callbacks set it back to false. Sheets
 * open in coroutines launched in the caller's scope, and address edits go through onListSelected,
 * which sends either a type change or a plain update.
 */
package app.contacts.edit

import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.material.icons.outlined.Place
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.address.AddressType
import app.address.ContactStatus
import app.address.ContactListDetails
import app.address.PhoneNumber
import app.address.StreetAddress
import app.antispam.consent.ContactsSheetType
import app.antispam.consent.PermissionMode
import app.compose.CanadianProvince
import app.compose.CountryCode
import app.compose.UsState
import app.contacts.PolicyUrl
import app.contacts.R
import app.contacts.StringIds
import app.contacts.edit.ContactEditViewModel.Action
import app.contentunavailable.FilterMenu
import app.design.InputField
import app.design.isTabletScreen
import app.strings.AddressStrings
import ui.theme.TextPrimary as ListNamesTextColor
import ui.theme.AppFonts
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import dialogs.showConfirmationDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Public wrapper so callers outside this file can draw the private ContactLists; text is passed on
 * as its liveTime line.
 */
@Composable
fun renderFieldList(
    list: List<ContactListDetails>?,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String? = null,
) {
    ContactLists(list, modifier, onClick, text)
}

/**
 * Content of the edit contact screen inside its BoxWithConstraints: the scrollable contact
 * form with its consent and list sections, the two confirmation dialogs and the loading indicator.
 */
@Composable
private fun BoxWithConstraintsScope.contactEditContent(
    editScreenState: MutableState<Boolean>,
    viewModel: ContactEditViewModel,
    navController: NavController,
    uiState: State<ContactEditViewModel.State>,
    scope: CoroutineScope,
    openSheet: suspend (ContactsSheetType, Boolean) -> Unit,
    focusRequester: FocusRequester,
    flagState: MutableState<Boolean>,
    resources: Resources,
    tipState: MutableState<Boolean>,
) {
    isTabletScreen()
    // Read once per composition; this one value decides whether the form is drawn at all and which
    // of the two consent sections appears.
    val showConsentFilters = viewModel.showConsentFilters()
    // The form is left out only when no contact is loaded and the consent filters are showing.
    // The dialogs and the loading indicator below are still drawn.
    if (!(getUiState(uiState).contact == null && showConsentFilters)) {
        // One 16.dp value serves as the column padding on both axes, the gap between sections, the
        // filter section's horizontal padding and the phone section's top padding.
        val dpi16 = 16.dp
        Column(
            modifier = Modifier.padding(dpi16, dpi16).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(dpi16),
        ) {
            // This inner column holds only the email field and, when filters are showing, the
            // filter section. Everything after it goes into the outer column.
            Column {
                // A missing contact, email address or address gives an empty field text.
                val email: String = getUiState(uiState).contact?.emailAddress?.address ?: ""
                // A null error set leaves both the email and the consent error text empty below.
                val errors = getUiState(uiState).validationErrors
                // Only one email message is shown: a null error set means no message, then
                // EmailAddressEmpty, then EmailAddressInvalid.
                val emailError = when {
                    errors == null -> ""
                    // Example: a set holding both EmailAddressEmpty and EmailAddressInvalid shows
                    // only emailRequiredError, because the when stops at its first matching
                    // branch.
                    errors.contains(ContactValidationError.EmailAddressEmpty) -> stringResource(StringIds.emailRequiredError)
                    errors.contains(ContactValidationError.EmailAddressInvalid) -> stringResource(StringIds.emailInvalidError)
                    else -> ""
                }
                // Each keystroke sends UpdateField with FieldType.Email, and the field shows
                // whatever the view model writes back to contact.emailAddress.address. Focus
                // changes go on with flagState, and focusRequester is what the tip dialog later
                // uses to refocus this field.
                InputField(
                    email,
                    { value: String -> emailAddressChanged(viewModel, value) },
                    onFocusChanged = { focusState: FocusState -> emailFieldChanged(viewModel, flagState, focusState) },
                    focusRequester = focusRequester,
                    label = stringResource(StringIds.emailLabel),
                    // The built text is passed as the error only when it is not blank.
                    errorText = emailError.takeUnless { it.isBlank() },
                    keyboardOptions = KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
                )
                // The filter section here and the consent section below are mutually exclusive.
                if (showConsentFilters) {
                    // The filter items come from the view model on every composition.
                    val filters = viewModel.consentFilters()
                    // The first filter whose type is the contact's permission, or null.
                    val selectedFilter = filters.firstOrNull { it.type == getUiState(uiState).contact?.emailAddress?.permissionToSend }
                    // The == true check turns a null error set into false. The message here comes
                    // from SendToPermissionRequired, while the other consent section shows
                    // AntiSpamConsentRequired for the same ConsentPermissionNotSet error.
                    val consentError = if (errors?.contains(ContactValidationError.ConsentPermissionNotSet) == true) {
                        stringResource(ContactEditViewModel.ValidationError.SendToPermissionRequired.errorMessageId)
                    } else ""
                    // A picked filter goes through consentFilterSelected, a sheet request through
                    // showConsentFilterSheet, and isConsentEditable is passed last.
                    ConsentPermissionFilterSection(
                        filters, selectedFilter, Modifier.padding(horizontal = dpi16),
                        { value -> consentFilterSelected(viewModel, value) },
                        { sheetType -> showConsentFilterSheet(scope, openSheet, sheetType) },
                        consentError.takeUnless { it.isBlank() }, viewModel.isConsentEditable(),
                    )
                }
            }
            if (!showConsentFilters) {
                // The same ConsentPermissionNotSet check as in the filter section, with a null
                // error set again treated as no error.
                val consentError = if (getUiState(uiState).validationErrors?.contains(ContactValidationError.ConsentPermissionNotSet) == true) {
                    stringResource(ContactEditViewModel.ValidationError.AntiSpamConsentRequired.errorMessageId)
                } else ""
                // The sheet, permission-mode and policy-link callbacks each wrap one helper below;
                // mode changes become UpdatePermissionMode and policy taps become
                // OpenKnowledgeBaseArticle.
                ConsentPermissionSection(
                    viewModel.consentSelection(),
                    { sheetType -> showConsentSheet(scope, openSheet, sheetType) },
                    { mode -> consentSelectionChanged(viewModel, mode) },
                    { policyUrl -> policyUrlClicked(viewModel, policyUrl) },
                    Modifier, viewModel.isConsentEditable(),
                    consentError.takeUnless { it.isBlank() },
                )
            }
            // A tap on the list summary sends SelectListsTapped. No text is passed, so
            // ContactLists draws nothing under its divider.
            renderFieldList(getUiState(uiState).memberLists, onClick = { onDoneClicked(viewModel) })
            // The section bodies read uiState and viewModel only when the section composes.
            // The basic details come first, then the phone numbers and the street addresses,
            // which collapse on a tap of their header.
            ContactSection(
                stringResource(StringIds.basicDetails), Icons.Outlined.AccountCircle,
                iconTint = MaterialTheme.colors.primary,
            ) {
                ContactDetailsFields(viewModel, uiState)
            }
            ContactSection(
                stringResource(StringIds.phoneNumber), Icons.Outlined.Phone,
                Modifier.padding(top = dpi16), iconTint = MaterialTheme.colors.primary, collapsible = true,
            ) {
                // resources is handed down because onPhoneNumberChanged resolves error text
                // outside composition, where the composable stringResource cannot be called.
                PhoneNumberFields(viewModel, uiState, resources)
            }
            ContactSection(
                stringResource(StringIds.physicalAddress), Icons.Outlined.Place,
                iconTint = MaterialTheme.colors.primary, collapsible = true,
            ) {
                // Draws one AddressField per street address of the contact.
                contactListsSection(uiState, viewModel)
            }
            // The label is addMoreLabel when the contact already has addresses, and addLabel
            // when they are missing or empty.
            val addresses = getUiState(uiState).contact?.streetAddresses
            // A tap sends AddPhysicalAddress. Example: with zero addresses the label is addLabel,
            // and after the first address arrives the next composition shows addMoreLabel.
            AddButton(
                if (!addresses.isNullOrEmpty()) stringResource(StringIds.addMoreLabel) else stringResource(StringIds.addLabel),
                Icons.Outlined.Add,
                { onDismissRequest(viewModel) },
            )
        }
    }
    // editScreenState controls this confirmation dialog.
    if (getStateBoolean(editScreenState)) {
        // The arguments are title, message, confirm label and cancel label, then three callbacks.
        // The middle callback also sends DeleteTapped, and the other two only clear
        // editScreenState.
        showConfirmationDialog(
            stringResource(StringIds.confirmDialogTitle),
            stringResource(StringIds.confirmDialogMessage),
            stringResource(StringIds.confirmDialogButton),
            stringResource(android.R.string.cancel),
            { resetFlagAction(editScreenState) },
            { dismissWithEvent(viewModel, editScreenState) },
            { clearFlagAction(editScreenState) },
        )
    }
    // The tip dialog has no message, only the title and the two button labels.
    if (getFlagValue(tipState)) {
        // The middle callback closes the tip and navigates up; the last one closes it and puts
        // focus back on the email field.
        showConfirmationDialog(
            stringResource(StringIds.tipDialogTitle),
            "",
            stringResource(StringIds.tipDialogConfirm),
            stringResource(StringIds.tipDialogDismiss),
            { hideTipAction(tipState) },
            { navigateWithSelection(navController, tipState, uiState) },
            { hideAndExpand(focusRequester, tipState) },
        )
    }
    // The indicator is drawn last in the box, after the form and both dialogs, at its centre.
    if (getUiState(uiState).isLoading) {
        // align is available because contactEditContent extends BoxWithConstraintsScope.
        CircularProgressIndicator(Modifier.align(Alignment.Center))
    }
}

/**
 * Public entry point that forwards every argument unchanged, in the same order, to
 * contactEditContent; function2 is the sheet opener and context is the Resources.
 */
@Composable
fun BoxWithConstraintsScope.contactEditContentAt(
    editScreenState: MutableState<Boolean>,
    viewModel: ContactEditViewModel,
    navController: NavController,
    uiStateArg: State<ContactEditViewModel.State>,
    scope: CoroutineScope,
    function2: suspend (ContactsSheetType, Boolean) -> Unit,
    focusRequester: FocusRequester,
    flagState: MutableState<Boolean>,
    context: Resources,
    tipState: MutableState<Boolean>,
) = contactEditContent(
    editScreenState, viewModel, navController,
    uiStateArg, scope, function2, focusRequester, flagState, context, tipState,
)

/**
 * Reading State.value during composition subscribes the reading composable, so every call sees the
 * latest state and a change recomposes the reader.
 */
internal fun getUiState(uiState: State<ContactEditViewModel.State>): ContactEditViewModel.State = uiState.value

/**
 * Returns the same value as getUiState.
 */
internal fun currentState(uiState: State<ContactEditViewModel.State>): ContactEditViewModel.State = uiState.value

/**
 * Reads the flag's current value; a read during composition recomposes the reader when the flag
 * changes.
 */
internal fun getPanelOpen(state: MutableState<Boolean>): Boolean = state.value

/**
 * Read during composition, so the delete dialog appears or disappears as soon as editScreenState
 * changes.
 */
private fun getStateBoolean(state: MutableState<Boolean>): Boolean = state.value

/**
 * Same as getStateBoolean, here for the tip dialog flag.
 */
private fun getFlagValue(state: MutableState<Boolean>): Boolean = state.value

private fun emailAddressChanged(viewModel: ContactEditViewModel, value: String) {
    // Only the new text and the field type travel in the action; the view model decides where the
    // value is stored.
    viewModel.actions.accept(Action.UpdateField(value, ContactEditViewModel.FieldType.Email))
}

private fun emailFieldChanged(viewModel: ContactEditViewModel, flagState: MutableState<Boolean>, focusState: FocusState) {
    sendFilterSelected(viewModel, flagState, focusState)
}

// The filter's value is the permission to send that was picked.
private fun consentFilterSelected(viewModel: ContactEditViewModel, value: Any?) {
    // The cast throws if the filter's value is null or not a ContactStatus.
    viewModel.actions.accept(Action.UpdatePermissionToSend(value as ContactStatus))
}

private fun consentSelectionChanged(viewModel: ContactEditViewModel, mode: PermissionMode?) {
    // A null mode is passed on as it is; onImpliedSelected sends null when the implied box is
    // unchecked.
    viewModel.actions.accept(Action.UpdatePermissionMode(mode))
}

private fun policyUrlClicked(viewModel: ContactEditViewModel, policyUrl: PolicyUrl) {
    // Policy links from the consent section end up as OpenKnowledgeBaseArticle actions.
    onOptionSelected(viewModel, policyUrl)
}

// Opens the chosen sheet in a new coroutine, so the click handler returns at once.
private fun showConsentFilterSheet(scope: CoroutineScope, openSheet: suspend (ContactsSheetType, Boolean) -> Unit, sheet: ContactsSheetType) {
    scope.launch { applyPermissionCoroutine(openSheet, sheet) }
}

private fun showConsentSheet(scope: CoroutineScope, openSheet: suspend (ContactsSheetType, Boolean) -> Unit, sheet: ContactsSheetType) {
    // Both sheet helpers launch in the caller's scope, so cancelling that scope also cancels a
    // sheet open that has not finished.
    scope.launch { applyPermissionRetryCoroutine(openSheet, sheet) }
}

private fun resetFlagAction(state: MutableState<Boolean>) {
    // Any close of the delete dialog other than confirming only lowers the flag.
    state.value = false
}

// Confirming closes the dialog and deletes the contact.
private fun dismissWithEvent(viewModel: ContactEditViewModel, state: MutableState<Boolean>) {
    state.value = false
    viewModel.actions.accept(Action.DeleteTapped)
}

private fun clearFlagAction(state: MutableState<Boolean>) {
    state.value = false
}

private fun hideTipAction(tipState: MutableState<Boolean>) {
    // Dismissing the tip only hides it, with no navigation and no focus change.
    tipState.value = false
}

private fun navigateWithSelection(navController: NavController, tipState: MutableState<Boolean>, uiState: State<ContactEditViewModel.State>) {
    // The flag is lowered before leaving the screen, and navigateUp then pops this destination
    // from the back stack.
    tipState.value = false
    navController.navigateUp()
}

// Each edit checks the number and keeps its message in the row's error state before it goes to the
// view model, which finds the number by its type.
internal fun onPhoneNumberChanged(
    resources: Resources,
    phoneNumber: PhoneNumber,
    viewModel: ContactEditViewModel,
    error: MutableState<String?>,
    uiState: State<ContactEditViewModel.State>,
    updated: PhoneNumber,
) {
    // A null validation result clears the row's error to null; otherwise the message id becomes
    // text through resources. The kind is taken from phoneNumber, the row before the edit, so an
    // edit that changes the kind still names the old entry.
    error.value = ContactEditViewModel.findValidationError(updated.phoneNumber)?.let { resources.getString(it.errorMessageId) }
    viewModel.actions.accept(Action.UpdatePhoneNumber(phoneNumber.kind, updated))
}

internal fun addPhoneNumber(viewModel: ContactEditViewModel) {
    // Only the request to add a number is sent; the view model creates the new entry.
    viewModel.actions.accept(Action.AddPhoneNumber)
}

// Closes the tip and puts the cursor back in the email field.
private fun hideAndExpand(focusRequester: FocusRequester, tipState: MutableState<Boolean>) {
    tipState.value = false
    // focusRequester is the one attached to the email InputField in contactEditContent, so focus
    // returns there.
    focusRequester.requestFocus()
}

/**
 * Clickable summary of the lists a contact belongs to, with an optional
 * supporting text shown underneath when it is not blank.
 */
@Composable
private fun ContactLists(
    contactLists: List<ContactListDetails>?,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    liveTime: String? = null,
) {
    // The outer Column and the inner Row both run onClick. Taps on the row area are handled by the
    // Row, and taps on the divider or the supporting text by the Column.
    Column(
        modifier = modifier.clickable { runCallback(onClick) },
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // This 42% onSurface colour is shared by the list title, the arrow icon and the divider.
        val dimmedColor = MaterialTheme.colors.onSurface.copy(alpha = 0.42f)
        val contactListsString =
            buildString {
                // Example: lists named A, B and C give "A, B, C", and a null list gives an empty
                // string that is then not shown.
                contactLists?.forEachIndexed { index, contactList ->
                    if (index != 0) append(", ")
                    append(contactList.name)
                }
            }
        // Contact Lists Section
        Row(
            modifier = Modifier.clickable { runDismissCallback(onClick) },
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // weight with fill = false lets the text column shrink, so the arrow icon keeps its
            // width beside long list names.
            Column(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .padding(start = 16.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // A null or empty list shows only the empty-state text in the primary colour. The
                // caller's modifier is also applied to each Text here.
                if (contactLists.isNullOrEmpty()) {
                    Text(
                        text = stringResource(R.string.contact_lists_empty),
                        modifier = modifier,
                        style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.primary)
                    )
                } else {
                    // Show list names
                    Text(
                        text = stringResource(R.string.contact_lists_title),
                        modifier = modifier,
                        color = dimmedColor,
                        style = MaterialTheme.typography.caption
                    )
                    Text(
                        text = contactListsString,
                        modifier = modifier.fillMaxWidth(),
                        style = MaterialTheme.typography.body1.copy(color = ListNamesTextColor)
                    )
                }
            }
            // The arrow's content description is empty.
            Icon(
                imageVector = Icons.Outlined.KeyboardArrowRight,
                contentDescription = "",
                modifier = Modifier.align(Alignment.CenterVertically),
                tint = dimmedColor
            )
        }
        Divider(
            modifier = Modifier.padding(vertical = 4.dp),
            color = dimmedColor,
            thickness = 1.dp
        )
        // The supporting line is drawn in the error colour and only when the text is not blank.
        liveTime?.takeIf { it.isNotBlank() }?.let { time ->
            Text(
                text = time,
                modifier = Modifier.padding(horizontal = 16.dp),
                color = MaterialTheme.colors.error,
                style = MaterialTheme.typography.caption
            )
        }
    }
}

/**
 * Shows the address fields for every street address of the contact, offering for each
 * address only the kinds that no other address of the contact already uses.
 */
@Composable
private fun contactListsSection(
    uiState: State<ContactEditViewModel.State>,
    viewModel: ContactEditViewModel
) {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // The key is the address count, so adding or removing an address discards the state
        // remembered inside the address fields and builds them again.
        key(uiState.value.contact?.streetAddresses?.size) {
            uiState.value.contact?.streetAddresses?.onEach { address ->
                val otherAddresses = uiState.value.contact?.streetAddresses?.filter { it.kind != address.kind }
                val filteredAddressKindItems = viewModel.getAddressKindItems().filter { kindItem ->
                    otherAddresses?.map { it.kind }?.contains(kindItem.type) == false
                }
                // The three item lists match AddressField's countryItems, stateSelectedItems and
                // provinceSelectedItems by position.
                AddressField(
                    address.kind,
                    filteredAddressKindItems,
                    viewModel.getEmailTypeItems(),
                    viewModel.getAddressTypeItems(),
                    viewModel.getOtherTypeItems(),
                    address,
                    { onRemoveList(viewModel, address) },
                    onAddressUpdated = { item -> onListSelected(address, viewModel, item) }
                )
            }
        }
    }
}

@Composable
fun addButtonLabelLambda(
    uiState: ImageVector,
    label: String,
    scope: RowScope
) {
    // Forwards to drawAddButtonLabel in the caller's RowScope, which alignByBaseline needs.
    drawAddButtonLabel(uiState, label, scope)
}

// The add button's icon and text share a baseline; the text keeps 8.dp from the icon and 16.dp
// from the end.
@Composable
private fun drawAddButtonLabel(icon: ImageVector, text: String, scope: RowScope) = with(scope) {
    // The label doubles as the icon's content description.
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

internal fun openAddContactsSheet(onSheetOptionSelected: (type: ContactsSheetType) -> Unit) {
    // Always asks for the AddContactsBottomSheet, whatever the caller's context.
    onSheetOptionSelected.invoke(ContactsSheetType.AddContactsBottomSheet)
}

private fun onRemoveList(
    viewModel: ContactEditViewModel,
    address: StreetAddress
) {
    // The address to remove is named only by its kind.
    viewModel.actions.accept(Action.RemovePhysicalAddress(address.kind))
}

@Composable
fun drawDropdownMenuLambda(
    viewModel: ContactEditViewModel,
    uiState: MutableState<Boolean>,
    scope: ColumnScope
) {
    // The menu items are drawn in the caller's ColumnScope, with uiState passed through as the
    // menu's flag.
    with(scope) { EditContactMenuItems(viewModel, uiState) }
}

/**
 * Checked sends PermissionMode.Implied, and unchecked sends null to clear the mode.
 */
internal fun onImpliedSelected(onImpliedConsentChanged: (PermissionMode?) -> Unit, b: Boolean) {

    if (b) {
        onImpliedConsentChanged(PermissionMode.Implied)
    } else {
        onImpliedConsentChanged(null)
    }
}

private fun onListSelected(
    address: StreetAddress,
    viewModel: ContactEditViewModel,
    item: StreetAddress
) {
    // A different type was picked: change the type of this address
    if (item.kind != address.kind) {
        // Example: switching this address from kind A to B sends UpdatePhysicalAddressType(A,
        // item), so the view model can find the old entry by A. Text edits keep the kind and send
        // UpdatePhysicalAddress.
        viewModel.actions.accept(
            Action.UpdatePhysicalAddressType(address.kind, item)
        )
    } else
    // Updating the current address

        viewModel.actions.accept(Action.UpdatePhysicalAddress(item))
}

fun onSheetSelectedLambda(
    scope: CoroutineScope,
    viewModel: ContactEditViewModel,
    onEmailPermissionPolicyClicked: suspend (ContactsSheetType, Boolean) -> Unit,
    policyUrl: PolicyUrl
) {
    onSheetDismissed(scope, viewModel, onEmailPermissionPolicyClicked, policyUrl)
}

internal fun openEmailPermissionPolicy(onEmailPermissionPolicyClicked: (PolicyUrl) -> Unit) {
    onEmailPermissionPolicyClicked.invoke(PolicyUrl.EmailPermissionPolicyUrl)
}

private fun onDismissRequest(viewModel: ContactEditViewModel) {
    // This is the add button's handler, and it sends AddPhysicalAddress.
    viewModel.actions.accept(Action.AddPhysicalAddress)
}

fun onPhoneNumberLambda(
    onPress: (PhoneNumber) -> Unit,
    vendorItem: PhoneNumber,
    text: String
) {
    // The three arguments resolve to a three-parameter onPhoneNumberChanged overload, not to the
    // six-parameter function in this file.
    onPhoneNumberChanged(onPress, vendorItem, text)
}

private fun onSheetSelected(
    scope: CoroutineScope,
    onCampaignSelected: suspend (ContactsSheetType) -> Unit,
    sheet: ContactsSheetType
) {
    // The sheet callback runs in a coroutine in the given scope, so the caller returns at once.
    scope.launch {
        onCampaignSelected(sheet)
    }
}

fun optionSelectedLambda(viewModel: ContactEditViewModel, policyUrl: PolicyUrl) {
    // Public wrapper around onOptionSelected.
    onOptionSelected(viewModel, policyUrl)
}

private fun onOptionSelected(
    viewModel: ContactEditViewModel, policyUrl: PolicyUrl
) {
    // policyUrlClicked, optionSelectedLambda and this function all lead to the same
    // OpenKnowledgeBaseArticle action.
    viewModel.actions.accept(
        Action.OpenKnowledgeBaseArticle(
            policyUrl
        )
    )
}


fun updateJobTitleLambda(
    uiState: ContactEditViewModel,
    jobTitle: String
) {
    updateJobTitle(uiState, jobTitle)
}

private fun runCallback(onDismiss: () -> Unit) {
    onDismiss.invoke()
}


private fun onDoneClicked(
    viewModel: ContactEditViewModel
) {
    // Sent from the contact-list summary's click.
    viewModel.actions.accept(Action.SelectListsTapped)
}

private fun runDismissCallback(onDone: () -> Unit) {
    onDone.invoke()
}

@Composable
private fun AddressField(
    type: AddressType,
    items: List<PhysicalAddressFilterItem>,
    countryItems: List<CountryFilterItem>,
    stateSelectedItems: List<StateFilterItem>,
    provinceSelectedItems: List<StateFilterItem>,
    address: StreetAddress,
    onDeleteClicked: () -> Unit,
    modifier: Modifier = Modifier,
    onAddressUpdated: (StreetAddress) -> Unit,
) {
    // The caller's modifier is applied to both the Column and the header Row.
    Column(modifier = modifier) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // first throws if no item has this address's kind. contactListsSection removes only
            // the kinds of other addresses, so the address's own kind stays in the list.
            FilterMenu(
                items,
                items.first { it.type == type },
                { item -> applyPickedValue(onAddressUpdated, address, item as PhysicalAddressFilterItem) },
                Modifier.wrapContentWidth(),
            )
            // The weighted spacer pushes the delete button to the end of the row.
            Spacer(Modifier.width(1.dp).weight(1f))
            IconButton(onClick = onDeleteClicked) {
                androidx.compose.material3.Icon(
                    imageVector = Icons.Default.Delete,
                    modifier = Modifier
                        .size(20.dp)
                        .background(color = Color.White)
                        .padding(2.dp),
                    contentDescription = "Delete"
                )
            }
        }
        // The label is null while the line has text, so the hint shows only when the field is
        // empty. The same text, with null read as "", is checked for an error message.
        InputField(
            text = address.firstStreetLine ?: "",
            label = when {
                address.firstStreetLine?.isNotBlank() == true -> null
                else -> stringResource(AddressStrings.UIR_ADDRESS_STREET)
            },
            modifier = Modifier.fillMaxWidth(),
            errorText = ContactEditViewModel.findValidationError(address.firstStreetLine ?: "")?.let {
                stringResource(it.errorMessageId)
            },
            keyboardOptions = KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Text),
            onValueChange = { newValue -> updatePrimaryNameField(onAddressUpdated, address, newValue) },
        )
        // A null second line is shown as an empty field.
        val aptNumberText = address.secondStreetLine ?: ""
        InputField(
            text = aptNumberText,
            label = when {
                address.secondStreetLine?.isNotBlank() == true -> null
                else -> stringResource(AddressStrings.UIR_ADDRESS_STREET_2)
            },
            modifier = Modifier.fillMaxWidth(),
            errorText = ContactEditViewModel.findValidationError(address.secondStreetLine ?: "")?.let {
                stringResource(it.errorMessageId)
            },
            keyboardOptions = KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Text),
            onValueChange = { newValue -> updateSecondaryNameField(onAddressUpdated, address, newValue) },
        )

        // City and postal code split the row 55/45, with a 16.dp gap between them.
        Row(modifier = Modifier.fillMaxWidth()) {
            val cityTextValue = address.city ?: ""
            InputField(
                text = cityTextValue,
                label = when {
                    address.city?.isNotBlank() == true -> null
                    else -> stringResource(AddressStrings.UIR_ADDRESS_CITY)
                },
                modifier = Modifier.weight(0.55f),
                errorText = ContactEditViewModel.findValidationError(address.city ?: "")?.let {
                    stringResource(it.errorMessageId)
                },
                keyboardOptions = KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Text),
                onValueChange = { newValue -> onAddressUpdated(address.copy(city = newValue)) },
            )
            Spacer(Modifier.width(16.dp))
            val postalCodeText = address.postalCode ?: ""
            InputField(
                text = postalCodeText,
                label = when {
                    address.postalCode?.isNotBlank() == true -> null
                    else -> stringResource(AddressStrings.CAMPAIGNS_UIR_ADDRESS_POSTAL_CODE)
                },
                modifier = Modifier.weight(0.45f),
                errorText = ContactEditViewModel.findValidationError(address.postalCode ?: "")?.let {
                    stringResource(it.errorMessageId)
                },
                keyboardOptions = KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Text),
                onValueChange = { newValue -> onAddressUpdated(address.copy(postalCode = newValue)) },
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The stored country may be either the enum name or its display name
            val selectedCountry = countryItems.firstOrNull {
                (it.type as CountryCode).name.lowercase() == address.country?.lowercase() ||
                    (it.type as CountryCode).countryName.lowercase() == address.country?.lowercase()
            } ?: countryItems.first()
            // If no country matches, the menu shows the first item, and first throws on an empty
            // list.
            FilterMenu(
                countryItems,
                selectedCountry,
                { item -> selectCountry(onAddressUpdated, address, item as CountryFilterItem) },
                Modifier.weight(0.5f),
            )
            Spacer(Modifier.width(16.dp))
            // Lowercasing makes the comparison case-insensitive. Example: "US", "us" and
            // CountryCode.US.countryName in any case all select the US state menu.
            val country = address.country?.lowercase()
            when {
                country == "US".lowercase() || country == CountryCode.US.countryName.lowercase() -> {
                    // States match on code, ignoring case. The first-item fallback only sets what
                    // the menu shows, and address.state stays as it is until the user picks one.
                    val selectedState = stateSelectedItems.firstOrNull {
                        (it.type as UsState).code.lowercase() == address.state?.lowercase()
                    } ?: stateSelectedItems.first()
                    FilterMenu(
                        stateSelectedItems,
                        selectedState,
                        { item -> selectUsState(onAddressUpdated, address, item as StateFilterItem) },
                        Modifier.weight(0.5f),
                    )
                }

                country == "CA".lowercase() || country == CountryCode.CA.countryName.lowercase() -> {
                    // Provinces are matched the same way, by CanadianProvince code ignoring case,
                    // with the first item as the shown fallback.
                    val selectedProvince = provinceSelectedItems.firstOrNull {
                        (it.type as CanadianProvince).code.lowercase() == address.state?.lowercase()
                    } ?: provinceSelectedItems.first()
                    FilterMenu(
                        provinceSelectedItems,
                        selectedProvince,
                        { item -> selectProvince(onAddressUpdated, address, item as StateFilterItem) },
                        Modifier.weight(0.5f),
                    )
                }

                else -> {
                    // Any other country, including a null one, gets a free-text state field with
                    // the same label and error rules as the street lines.
                    InputField(
                        text = address.state ?: "",
                        label = when {
                            address.state?.isNotBlank() == true -> null
                            else -> stringResource(AddressStrings.UIR_ADDRESS_STATE_PROVINCE)
                        },
                        modifier = Modifier.weight(0.5f),
                        errorText = ContactEditViewModel.findValidationError(address.state ?: "")?.let {
                            stringResource(it.errorMessageId)
                        },
                        keyboardOptions = KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Text),
                        onValueChange = { newValue -> onAddressUpdated(address.copy(state = newValue)) },
                    )
                }
            }
        }
    }

}
