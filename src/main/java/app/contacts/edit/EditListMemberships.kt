/*
 * Shows a list picker with all of the reactor's contact lists, marking those in state.memberLists
 * as selected. State flows in from reactor.state as Compose state. Selection changes and newly
 * created lists flow back as actions on reactor.actions. Effects are subscribed for as long as the
 * screen is composed, and a spinner covers the picker while the state is busy.
 */
package app.contacts.edit

import android.content.Context
import android.content.res.Resources
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import app.resources.MessageNotifier
import com.melvevex.contacts.common.ContactListPickerScreen
import app.contactlist.ContactListEditor

@Composable
fun EditListMemberships(
        reactor: ContactEditViewModel,
        contactListNameDialogVMReactor: ContactListEditor,
        onNavigateBack: () -> Unit,
        modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val resources = LocalResources.current
    val scaffoldState = rememberScaffoldState()
    // Each value emitted by the reactor's state stream triggers recomposition; initialState is
    // shown until the first value arrives.
    val state by reactor.state.subscribeAsState(reactor.initialState)
    // Remembered across recompositions, it starts false and is handed to the picker as its
    // create-list dialog state.
    val dialogShown = remember { mutableStateOf(false) }

    // Shows the reactor's effects for as long as this screen stays in the composition
    DisposableEffect(true) {
        // The subscription is disposed in onDispose, so effects stop being shown once the screen
        // leaves. The key true never changes, so recomposition does not resubscribe.
        val disposable = reactor.effects.subscribe { effect -> showEffect(resources, context, effect) }
        onDispose { disposable.dispose() }
    }

    Scaffold(
            topBar = {
                TopAppBar(
                        title = {
                            Text(text = stringResource(R.string.contacts_menu_edit_contact_list_memberships))
                        },
                        navigationIcon = {
                            IconButton(onClick = { onNavigateBack() }) {
                                Icon(Icons.Default.ArrowBack, null)
                            }
                        }
                )
            },
            modifier = modifier,
            scaffoldState = scaffoldState,
            content = { padding ->
                Box(modifier = Modifier.padding(padding).fillMaxSize()) {
                    val lists = state.contactLists
                    // A null memberLists becomes an empty selection, so the picker always receives
                    // a list.
                    val listItems = state.memberLists ?: emptyList()
                    // Toggles are forwarded as UpdateListSelection actions and new lists as
                    // AddNewlyCreatedList. The selection shown comes from state.memberLists, so it
                    // follows whatever state the reactor emits next.
                    ContactListPickerScreen(
                            allLists = lists,
                            onSelectionChange = { contactListDetails, selected ->
                                reactor.actions.accept(
                                        ContactEditViewModel.Action.UpdateListSelection(contactListDetails, selected)
                                )
                            },
                            showCreateListDialogState = dialogShown,
                            contactListNameDialogVMReactor = contactListNameDialogVMReactor,
                            onNewListCreated = {
                                reactor.actions.accept(ContactEditViewModel.Action.AddNewlyCreatedList(it))
                            },
                            modifier = Modifier,
                            selectedLists = listItems
                    )
                    // The spinner is drawn after the picker in the same Box, so it sits centred on
                    // top of it while isBusy is true.
                    if (state.isBusy) {
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    }
                }
            }
    )
}

/**
 * A ContactListWarn effect has its errorMessageId resolved to text and shown as a WARNING message;
 * effects of any other type are ignored.
 */
private fun showEffect(
        resources: Resources,
        context: Context,
        effect: ContactEditViewModel.Effect
) {
    if (effect is ContactEditViewModel.Effect.ContactListWarn) {
        val message = resources.getString(effect.errorMessageId)
        MessageNotifier.show(message, MessageNotifier.Type.WARNING, context)
    }
}
