package contacts.listpicker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.address.ContactListDetails
import app.contactlist.ContactListEditor
import app.contactlist.ContactListNameDialog
import app.contacts.dashboard.CreateContactListButton
import app.design.formatLong
import app.resources.MessageNotifier

/**
 * The lists a contact can belong to, each with a checkbox that is ticked for [selectedLists], under
 * the button that creates a new list through the shared name dialog (shown while [dialogShown]).
 */
@Composable
fun ContactListPicker(
    lists: List<ContactListDetails>,
    onSelectionToggled: (ContactListDetails, Boolean) -> Unit,
    dialogShown: MutableState<Boolean>,
    dialogReactor: ContactListEditor,
    onNewListAdded: (ContactListDetails) -> Unit,
    modifier: Modifier = Modifier,
    selectedLists: List<ContactListDetails> = emptyList(),
) {
    val context = LocalContext.current
    val selectedIds = selectedLists.map { it.id }.toSet()
    Column(modifier) {
        CreateContactListButton(
            onClick = { dialogShown.value = true },
            modifier = Modifier.padding(horizontal = 16.dp).sizeIn(minHeight = 56.dp),
        )
        Divider()
        LazyColumn {
            items(lists) { list ->
                val selected = list.id in selectedIds
                Row(
                    modifier = Modifier.clickable { onSelectionToggled(list, !selected) }
                        .padding(horizontal = 16.dp).sizeIn(minHeight = 56.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(checked = selected, onCheckedChange = null)
                    Text(list.name, modifier = Modifier.weight(1f), overflow = TextOverflow.Ellipsis, maxLines = 1)
                    Text(formatLong(list.contactCount.toLong()), fontSize = 11.sp)
                }
                Divider()
            }
        }
    }
    if (dialogShown.value) {
        ContactListNameDialog(
            reactor = dialogReactor,
            onSave = { list ->
                dialogShown.value = false
                onNewListAdded(list)
            },
            onError = { message ->
                dialogShown.value = false
                MessageNotifier.show(message, MessageNotifier.Type.ERROR, context)
            },
            onDismiss = { dialogShown.value = false },
        )
    }
}
