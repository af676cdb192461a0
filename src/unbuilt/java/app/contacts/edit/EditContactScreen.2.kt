package app.contacts.edit

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import typography.AppFontFamily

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
                Icon(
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
            Text(
                text = it,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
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
