/*
 * Renders a picker of contact lists with a create-list button above the rows, and each row toggles
 * its selection through onSelectionChange. Rows show as selected by matching ids against
 * selectedLists, so the caller owns the selection and must pass an updated list back for a row to
 * change. The button sets a dialog flag that shows ContactListNameDialog. Save, error and dismiss
 * all clear the flag; save also forwards the new list to onNewListCreated, and error also shows a
 * toast.
 */
package com.melvevex.contacts.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.address.ContactListDetails
import app.contacts.StringIds
import app.contacts.dashboard.ContactListItem
import app.contacts.dashboard.CreateContactListButton
import app.contactlist.ContactListEditor
import app.contactlist.ContactListNameDialog
import app.ui.Toaster
import app.contentunavailable.ColorTokens
import kotlinx.coroutines.launch

@Composable
fun ContactListPickerScreen(
    allLists: List<ContactListDetails>,
    onSelectionChange: (ContactListDetails, Boolean) -> Unit,
    showCreateListDialogState: MutableState<Boolean>,
    contactListNameDialogVMReactor: ContactListEditor,
    onNewListCreated: (ContactListDetails) -> Unit,
    modifier: Modifier = Modifier,
    selectedLists: List<ContactListDetails> = emptyList(),
    useLazyColumn: Boolean = true
) {

    // The context is read during composition because the dialog's error callback runs outside it,
    // and Toaster needs a context.
    val mContext = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The local var delegates to the state that rememberSaveable returns, which at first is the
    // caller's showCreateListDialogState, so writes here also update that object.
    var showCreateListDialogState by rememberSaveable { showCreateListDialogState }
    Box(
        modifier = modifier.fillMaxWidth()
    ) {
        Column(
            modifier = Modifier,
        ) {
            // Create New Contact List Button
            CreateContactListButton(
                onClick = {
                    coroutineScope.launch {
                        // Setting the flag triggers recomposition, which shows the dialog at the
                        // bottom of this Column.
                        showCreateListDialogState = true
                    }
                },
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .sizeIn(minHeight = 56.dp)
            )

            // The divider color comes from ColorTokens as a number, which is converted to ULong
            // and passed to Color.
            Divider(color = Color(ColorTokens.getColor42().toULong()))

            // LazyColumn to display contact lists
            // Wrap contact list items in a column
            if (useLazyColumn) {
                LazyColumn {
                    // contentType returns null for every index, so all rows share one type for
                    // reuse; with no key given, rows are identified by position.
                    items(allLists.size, contentType = { null }) { index ->
                        val contactList = allLists[index]
                        // Selection is matched by id rather than by equality, so a copy with the
                        // same id still shows as selected; each row scans selectedLists.
                        val isSelected = selectedLists.any { it.id == contactList.id }
                        // A click reports the inverse of the current state: a selected row sends
                        // false, asking the caller to deselect it.
                        ContactListItem(
                            contactList = contactList,
                            isSelected = isSelected,
                            isSelectionMode = true,
                            modifier = Modifier
                                .clickable { onSelectionChange(contactList, !isSelected) }
                                .padding(horizontal = 16.dp)
                                .sizeIn(minHeight = 56.dp),
                        )
                        // A divider follows every row, including the last one.
                        Divider(color = Color(ColorTokens.getColor42().toULong()))
                    }
                }
            } else {
                // Every row is composed at once, and this Column adds no scrolling of its own.
                Column {
                    allLists.forEach { contactList ->
                        val isSelected = selectedLists.any { it.id == contactList.id }
                        ContactListItem(
                            contactList = contactList,
                            isSelected = isSelected,
                            isSelectionMode = true,
                            modifier = Modifier
                                .clickable { onSelectionChange(contactList, !isSelected) }
                                .padding(horizontal = 16.dp)
                                .sizeIn(minHeight = 56.dp),
                        )
                        Divider(color = Color(ColorTokens.getColor42().toULong()))
                    }
                }
            }

            // Create new Contact List Dialog Trigger
            if (showCreateListDialogState) {

                // Save and error both close the dialog before calling out; maxLength comes from
                // the same editor that is passed in as the reactor.
                ContactListNameDialog(
                    reactor = contactListNameDialogVMReactor,
                    onSave = {
                        showCreateListDialogState = false
                        onNewListCreated(it)
                    },
                    onError = {
                        showCreateListDialogState = false
                        Toaster.showToast(it, Toaster.Type.ERROR, mContext)
                    },
                    onDismiss = {
                        showCreateListDialogState = false
                    },
                    title = stringResource(StringIds.new_list_title),
                    maxLength = contactListNameDialogVMReactor.getMaxNameLength(),
                )
            }
        }
    }
}
