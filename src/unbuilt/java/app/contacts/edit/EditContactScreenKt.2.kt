package app.contacts.edit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.antispam.consent.ContactsSheetType
import app.antispam.consent.PermissionMode
import app.address.StreetAddress
import app.address.ContactListDetails
import app.address.PhoneNumber
import app.contacts.PolicyUrl
import app.contacts.R
import app.contacts.edit.ContactEditViewModel.Action
import app.ui.theme.ListNamesTextColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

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
    // The row below has its own clickable that also runs onClick. This outer one covers taps on
    // the divider and the live time.
    Column(
        modifier = modifier.clickable { runCallback(onClick) },
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        val dimmedColor = MaterialTheme.colors.i().copy(alpha = 0.42f)
        val contactListsString =
            buildString {
                // Names are joined in list order, e.g. "Family" and "Work" become "Family, Work".
                // A null or empty list gives an empty string, which is only shown in the non-empty
                // branch.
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
            Column(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .padding(start = 16.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // A null list is treated the same as an empty one and shows the placeholder
                // instead of a title and names.
                if (contactLists.isNullOrEmpty()) {
                    Text(
                        text = stringResource(R.string.contact_lists_empty),
                        modifier = modifier,
                        style = MaterialTheme.typography.l().copy(color = MaterialTheme.colors.j())
                    )
                } else {
                    // Show list names
                    Text(
                        text = stringResource(R.string.contact_lists_title),
                        modifier = modifier,
                        color = dimmedColor,
                        style = MaterialTheme.typography.d()
                    )
                    Text(
                        text = contactListsString,
                        modifier = modifier.fillMaxWidth(),
                        style = MaterialTheme.typography.l().copy(color = ListNamesTextColor)
                    )
                }
            }
            Icon(
                imageVector = z2.s_2.a(v2.c_2.b_2.a),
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
        // A null or blank live time adds nothing below the divider.
        liveTime?.takeIf { it.isNotBlank() }?.let { time ->
            Text(
                text = time,
                modifier = Modifier.padding(horizontal = 16.dp),
                color = MaterialTheme.colors.d(),
                style = MaterialTheme.typography.d()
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
        // Keyed on the address count, so adding or removing an address rebuilds every address row
        // rather than letting one row's composition state carry over to a different address.
        key(uiState.value.getDetails()?.streetAddresses?.size) {
            uiState.value.getDetails()?.streetAddresses?.onEach { address ->
                val otherAddresses = uiState.value.getDetails()?.streetAddresses?.filter { it.kind != address.kind }
                // Only kinds not taken by another address are offered. For example, with Home and
                // Work addresses, the Home row offers every kind except Work.
                val filteredAddressKindItems = viewModel.getAddressKindItems().filter { kindItem ->
                    otherAddresses?.map { it.kind }?.contains(kindItem.type) == false
                }
                addressFields(
                    address.kind,
                    filteredAddressKindItems,
                    viewModel.getEmailTypeItems(),
                    viewModel.getAddressTypeItems(),
                    viewModel.getOtherTypeItems(),
                    address,
                    { onRemoveList(viewModel, address) },
                    onSelect = { item -> onListSelected(address, viewModel, item) }
                )
            }
        }
    }
}

@Composable
fun addButtonLabelLambda(
    uiState: s4.d_2,
    label: String,
    scope: RowScope
) {
    drawAddButtonLabel(uiState, label, scope)
}

private fun openAddContactsSheet(onSheetOptionSelected: (type: ContactsSheetType) -> Unit) {
    onSheetOptionSelected.invoke(ContactsSheetType.AddContactsBottomSheet)
}

private fun onRemoveList(
    viewModel: ContactEditViewModel,
    address: StreetAddress
) {
    // The address is identified only by its kind, which the kind filtering keeps distinct between
    // addresses.
    viewModel.actions.accept(Action.RemovePhysicalAddress(address.kind))
}

@Composable
fun drawDropdownMenuLambda(
    viewModel: ContactEditViewModel,
    uiState: MutableState<Boolean>,
    scope: ColumnScope
) {
    drawDropdownMenuContent(viewModel, uiState, scope)
}

private fun onImpliedSelected(onImpliedConsentChanged: (PermissionMode?) -> Unit, b: Boolean) {

    // Unchecking clears the consent mode to null rather than setting another mode.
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
        // The old kind is sent with the new item so the view model can find the entry to retype.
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
    onEmailPermissionPolicyClicked: suspend (ContactsSheetType) -> Unit,
    policyUrl: PolicyUrl
) {
    onSheetDismissed(scope, viewModel, onEmailPermissionPolicyClicked, policyUrl)
}

private fun openEmailPermissionPolicy(onEmailPermissionPolicyClicked: (PolicyUrl) -> Unit) {
    onEmailPermissionPolicyClicked.invoke(PolicyUrl.EmailPermissionPolicyUrl)
}

private fun onDismissRequest(viewModel: ContactEditViewModel) {
    viewModel.actions.accept(Action.AddPhysicalAddress)
}

fun onPhoneNumberLambda(
    onPress: (PhoneNumber) -> Unit,
    vendorItem: PhoneNumber,
    text: String
) {
    onPhoneNumberChanged(onPress, vendorItem, text)
}

private fun onSheetSelected(
    scope: CoroutineScope,
    onCampaignSelected: suspend (ContactsSheetType) -> Unit,
    sheet: ContactsSheetType
) {
    // The suspend callback runs in a new coroutine, so the click handler returns at once.
    // Cancelling the scope also cancels the callback.
    scope.launch {
        onCampaignSelected(sheet)
    }
}

fun optionSelectedLambda(viewModel: ContactEditViewModel, policyUrl: PolicyUrl) {
    onOptionSelected(viewModel, policyUrl)
}

private fun onOptionSelected(
    viewModel: ContactEditViewModel, policyUrl: PolicyUrl
) {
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
    viewModel.actions.accept(Action.SelectListsTapped)
}

private fun runDismissCallback(onDone: () -> Unit) {
    onDone.invoke()
}
