/*
 * Shows a button that opens a dialog for naming a new contact list, then one checkbox row for each
 * contact list in the view model's state. The screen keeps no selection of its own: it reads state
 * through subscribeAsState, and tapping a row sends a ContactListSelected action carrying the
 * opposite of the current selection. A saved dialog result is passed on as
 * OnNewContactListCreated, and a dialog error closes the dialog and shows an error message. The
 * showSearch flag chooses between a lazily composed list and a plain Column.
 */
package app.antispam.consent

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
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rxjava3.subscribeAsState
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
import app.contacts.R
import app.contactlist.ContactListNameDialog
import app.contactlist.ContactListEditor
import app.contacts.dashboard.CreateContactListButton
import app.contentunavailable.ColorTokens
import app.design.formatLong
import ui.theme.AppFonts
import app.resources.MessageNotifier as ToastHelper
import androidx.compose.ui.graphics.Color
import app.contentunavailable.TextPrimaryColor
import app.address.ContactListDetails
import kotlinx.coroutines.launch

@Composable
internal fun ContactListsPickerScreen(
  reactor: BulkUploadViewModel,
  contactListNameDialogVMReactor: ContactListEditor,
  modifier: Modifier = Modifier,
  showSearch: Boolean = true
) {
  val context = LocalContext.current
  val coroutineScope = rememberCoroutineScope()
  // Starting from reactor.currentState gives the first frame data before the stream emits, and
  // each later emission recomposes the screen.
  val uiState = reactor.state.subscribeAsState(reactor.currentState)
  // rememberSaveable keeps the dialog open across configuration changes such as rotation.
  var isDialogVisible by rememberSaveable { mutableStateOf(false) }

  // Because the key is a constant, the effect subscribes once when the screen enters composition
  // and is not restarted on recomposition.
  DisposableEffect(true) {
    // Effects need no handling on this screen; the subscription only lives as long as the effect.
    val onEffect: (BulkUploadViewModel.Effect) -> Unit = { }
    val subscription = reactor.effects.subscribe(onEffect)
    onDispose { subscription.dispose() }
  }

  Box(modifier = modifier.fillMaxWidth()) {
    Column {
      CreateContactListButton(
        modifier = Modifier.padding(horizontal = 16.dp).sizeIn(minHeight = 56.dp),
        onClick = { coroutineScope.launch { isDialogVisible = true } }
      )

      Divider(color = Color(ColorTokens.getColor42().toULong()))

      // When true, rows go in a LazyColumn, which composes only the visible items; otherwise every
      // row is composed at once inside a plain Column.
      if (showSearch) {
        LazyColumn {
          items(uiState.value.contactLists) { contactList ->
            val selected = uiState.value.isContactListSelected(contactList.id)
            showContactListItem(
              contactList = contactList,
              modifier = Modifier
                .clickable {
                  reactor.actions.accept(BulkUploadViewModel.Action.ContactListSelected(contactList, !selected))
                }
                .padding(horizontal = 16.dp)
                .sizeIn(minHeight = 56.dp),
              selected = selected
            )
            Divider(color = Color(ColorTokens.getColor42().toULong()))
          }
        }
      } else {
        Column {
          // This loop repeats the row layout and action of the lazy branch, so a change to one
          // branch must also be made in the other.
          for (contactList in uiState.value.contactLists) {
            val selected = uiState.value.isContactListSelected(contactList.id)
            showContactListItem(
              contactList = contactList,
              modifier = Modifier
                .clickable {
                  reactor.actions.accept(BulkUploadViewModel.Action.ContactListSelected(contactList, !selected))
                }
                .padding(horizontal = 16.dp)
                .sizeIn(minHeight = 56.dp),
              selected = selected
            )
            Divider(color = Color(ColorTokens.getColor42().toULong()))
          }
        }
      }

      // The dialog is composed only while the flag is set, and each of its callbacks clears the
      // flag, so save, error and dismiss all close it.
      if (isDialogVisible) {
        ContactListNameDialog(
          reactor = contactListNameDialogVMReactor,
          onSave = { contactList ->
            isDialogVisible = false
            reactor.actions.accept(BulkUploadViewModel.Action.OnNewContactListCreated(contactList))
          },
          onError = { errorMessage ->
            isDialogVisible = false
            ToastHelper.show(errorMessage, ToastHelper.Type.ERROR, context)
          },
          onDismiss = { isDialogVisible = false },
          saveButtonText = stringResource(R.string.create),
          maxLength = contactListNameDialogVMReactor.getMaxNameLength()
        )
      }
    }
  }
}

@Composable
private fun showContactListItem(
  contactList: ContactListDetails,
  modifier: Modifier = Modifier,
  selected: Boolean = false
) = Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
  // With a null onCheckedChange the checkbox only displays state, so a tap anywhere on the row
  // goes to the row's clickable modifier.
  Checkbox(checked = selected, onCheckedChange = null)
  Row(
    modifier = Modifier.padding(start = 16.dp),
    horizontalArrangement = Arrangement.spacedBy(16.dp),
    verticalAlignment = Alignment.CenterVertically
  ) {
    Text(
      text = contactList.name,
      modifier = Modifier.weight(1f),
      color = TextPrimaryColor,
      fontSize = 16.sp,
      fontFamily = AppFonts.primary,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1
    )
    // The contact count is widened to Long because formatLong takes a Long.
    Text(
      text = formatLong(contactList.contactCount.toLong()),
      color = TextPrimaryColor,
      fontSize = 11.sp,
      fontWeight = FontWeight.Normal,
      fontFamily = AppFonts.primary
    )
  }
}
