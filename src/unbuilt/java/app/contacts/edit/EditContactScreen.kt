package app.contacts.edit

import android.content.res.Resources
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
import app.theme.AppFonts
import kotlinx.coroutines.CoroutineScope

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
