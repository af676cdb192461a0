/*
 * Keeps the typed name and its error locally and sends create, rename or cancel Actions to the
 * editor when buttons are pressed. The editor's state gives the busy flag, and its effect stream
 * reports the outcome: success goes to onSave, a refused name sets the error under the field, and
 * other failures reach onError as text. Whether listId is null chooses between creating and
 * renaming throughout.
 */
package app.contactlist

import androidx.compose.foundation.layout.Column
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.address.ContactListDetails
import app.contactlist.ContactListEditor.ContactListAction
import app.contactlist.ContactListEditor.ContactListEffect
import com.melvevex.toolkit.R

/**
 * Asks for a list name and creates the list through [reactor], or renames the list [listId] when
 * one is given. A name the editor refuses is shown under the field and the dialog stays open; the
 * saved list goes to [onSave], any other failure's message to [onError].
 */
@Composable
fun ContactListNameDialog(
    reactor: ContactListEditor,
    onSave: (ContactListDetails) -> Unit,
    onError: (String) -> Unit,
    onDismiss: () -> Unit,
    initialName: String = "",
    title: String = stringResource(R.string.create_new_list),
    maxLength: Int = reactor.getMaxNameLength(),
    listId: String? = null,
    saveButtonText: String = stringResource(if (listId == null) R.string.create else R.string.save),
) {
    // Captured here because the effect callback runs outside composition and needs it to turn a
    // string id into text.
    val context = LocalContext.current
    // Seeded with currentState so the busy flag is right on the first frame.
    val state by reactor.state.subscribeAsState(reactor.currentState)
    // rememberSaveable keeps the typed name across configuration changes; initialName is used only
    // the first time.
    var name by rememberSaveable { mutableStateOf(initialName) }
    // Holds a string resource id, resolved when drawn.
    var nameError by rememberSaveable { mutableStateOf<Int?>(null) }

    // Keyed on the editor, so a different editor gets a fresh subscription and the old one is
    // disposed.
    DisposableEffect(reactor) {
        val disposable = reactor.effects.subscribe { effect ->
            when (effect) {
                is ContactListEffect.CreateContactListSuccess -> onSave(effect.contactListDetails)
                is ContactListEffect.RenameContactListSuccess -> onSave(effect.contactListDetails)
                is ContactListEffect.ContactListNameError -> nameError = effect.errorMessage
                is ContactListEffect.CreateContactListError -> onError(context.getString(effect.errorMessage))
            }
        }
        // Disposing when the dialog leaves composition stops late results from calling onSave or
        // onError.
        onDispose { disposable.dispose() }
    }

    // Dismissing sends CancelCreate only while creating; a rename just closes.
    AlertDialog(
        onDismissRequest = {
            if (listId == null) reactor.actions.accept(ContactListAction.CancelCreate)
            onDismiss()
        },
        title = { Text(title) },
        text = {
            Column {
                // Input is cut to maxLength, so pasting 60 characters with a limit of 50 keeps the
                // first 50, and any edit clears the name error.
                OutlinedTextField(
                    value = name,
                    onValueChange = {
                        name = it.take(maxLength)
                        nameError = null
                    },
                    label = { Text(stringResource(R.string.list_name_hint)) },
                    isError = nameError != null,
                    singleLine = true,
                )
                nameError?.let { Text(stringResource(it)) }
                // The spinner shows below the field while the editor is busy, and the confirm
                // button is disabled meanwhile.
                if (state.isBusy) CircularProgressIndicator()
            }
        },
        confirmButton = {
            TextButton(
                enabled = !state.isBusy,
                onClick = {
                    reactor.actions.accept(
                        if (listId == null) ContactListAction.CreateContactList(name)
                        else ContactListAction.RenameContactList(listId, name)
                    )
                },
            ) { Text(saveButtonText) }
        },
        dismissButton = {
            TextButton(onClick = {
                if (listId == null) reactor.actions.accept(ContactListAction.CancelCreate)
                onDismiss()
            }) { Text(stringResource(R.string.cancel)) }
        },
    )
}
