/*
 * Renders a Compose picker for contact lists: a heading, an optional create button, and a lazy
 * column of checkbox rows. Selection is not stored here; each row reads its state from
 * selectedListIds and reports the toggled value through onContactListSelected, so the caller owns
 * and updates the set. The create button sets a saved flag that shows ContactListNameDialog, and
 * its save, error and dismiss callbacks all clear that flag. ContactListItem draws each row.
 */
package contact.picker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import app.contactlist.ContactListEditor
import app.contactlist.ContactListNameDialog
import app.address.ContactListDetails
import app.address.ContactListSummary
import app.contacts.dashboard.CreateContactListButton
import app.contacts.StringIds
import ui.theme.AppFonts
import app.contentunavailable.ColorTokens
import androidx.compose.ui.graphics.Color
import app.design.formatLong
import app.resources.MessageNotifier as AppToast

/**
 * UI component for displaying, picking and adding a contact list.
 */
@Composable
fun ContactListPicker(
    lists: List<ContactListSummary>,
    onContactListSelected: (contactList: ContactListSummary, isChecked: Boolean) -> Unit,
    onNewContactListAdded: (ContactListDetails) -> Unit,
    contactListNameDialogVMReactor: ContactListEditor,
    modifier: Modifier = Modifier,
    selectedListIds: Set<String> = setOf(),
    showCreateButton: Boolean = false
)
{
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // rememberSaveable keeps the dialog open across configuration changes such as rotation. Only
    // the create button sets it to true, and each dialog callback sets it back to false.
    var showAddBaseListDialog by rememberSaveable { mutableStateOf(false) }

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    )
    {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        )
        {
            Text(
                stringResource(StringIds.select_list_to_join),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
                color = Color(ColorTokens.getColor41().toULong()),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFonts.primary)

            HorizontalDivider(color = Color(ColorTokens.getColor08().toULong()))

            // showCreateButton defaults to false, so the button and the divider under it appear
            // only when the caller asks for them.
            if (showCreateButton) {
                // The click sets the dialog flag inside a coroutine on the composition-bound
                // scope. The dialog then appears on the next recomposition.
                CreateContactListButton(
                    onClick = {
                        scope.launch { showAddBaseListDialog = true }
                    },
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .sizeIn(minHeight = 56.dp)
                )
                HorizontalDivider(color = Color(ColorTokens.getColor08().toULong()))
            }

            LazyColumn(
                modifier = Modifier.fillMaxWidth())
            {
                // Each row works out its selected state by looking up its id in the set. For
                // example, with selectedListIds = {"a"}, the row with id "a" is checked, and
                // clicking it reports (that list, false).
                items(lists) { contactList ->
                    val selected = contactList.contactListId in selectedListIds

                    // The clickable modifier covers the whole row, not just the checkbox.
                    // userCanEdit is always true here, so every row shows its contact count.
                    ContactListItem(
                        contactList = contactList,
                        modifier = Modifier
                            .clickable { onContactListSelected(contactList, !selected) }
                            .sizeIn(minHeight = 54.dp)
                            .padding(horizontal = 16.dp),
                        checked = selected,
                        userCanEdit = true
                    )

                    // A divider is drawn after every row, including the last one.
                    HorizontalDivider(color = Color(ColorTokens.getColor08().toULong()))
                }
            }
        }
    }

    // Each dialog callback clears the flag before doing anything else, so the dialog leaves
    // composition however it ends. On save the new details go to onNewContactListAdded, and on
    // error the message is shown as a toast using the context captured above.
    if (showAddBaseListDialog) {
        ContactListNameDialog(
            reactor = contactListNameDialogVMReactor,
            onSave = {
                showAddBaseListDialog = false
                onNewContactListAdded(it)
            },
            onError = {
                showAddBaseListDialog = false
                AppToast.show(
                    message = it,
                    type = AppToast.Type.ERROR,
                    context = context
                )
            },
            onDismiss = { showAddBaseListDialog = false },
            title = stringResource(StringIds.new_list_title),
        )
    }
}

/**
 * Row showing a contact list with a checkbox and, optionally, its member count.
 */
@Composable
private fun ContactListItem(
    contactList: ContactListSummary,
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    userCanEdit: Boolean
)
{
    // With SpaceBetween and a weighted name, the checkbox sits at the start, the name takes the
    // leftover width and the count is pushed to the end.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = modifier)
    {
        // A null onCheckedChange makes the checkbox display-only. Taps are handled by the
        // clickable modifier the caller passes in.
        Checkbox(
            checked,
            onCheckedChange = null
        )

        // weight(1F) lets the name fill the remaining width, and long names are cut to one line
        // with an ellipsis.
        Text(
            text = contactList.name,
            modifier = Modifier
                .weight(1F)
                .padding(start = 16.dp),
            color = Color(ColorTokens.getColor41().toULong()),
            fontSize = 16.sp,
            fontFamily = AppFonts.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // The count is shown only when userCanEdit is true, and the text is produced by formatLong
        // from contactCount.
        if (userCanEdit) {
            Text(
                text = formatLong(contactList.contactCount),
                color = Color(ColorTokens.getColor41().toULong()),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFonts.primary
            )
        }
    }
}
