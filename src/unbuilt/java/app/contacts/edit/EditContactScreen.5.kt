package app.contacts.edit

import app.address.AddressType
import app.address.StreetAddress
import androidx.compose.runtime.Composable
import app.compose.toolbarTitle
import k5.f_2
import l3.d0_2
import l3.d6_2
import l3.y2_2
import n4.q1_2
import pillbutton.ColorRole
import pillbutton.ComponentSize
import pillbutton.PillButton
import u2.a5_2
import u2.g0_2
import u2.j2_2
import u2.t0_2
import y1.b4_2
import y8.j0_2

/**
 * Rebuilds the street from the new first line and the current second line, so editing one line
 * keeps the other.
 */
private fun updatePrimaryNameField(
    onChange: (StreetAddress) -> Unit,
    address: StreetAddress,
    name: String
) = onChange(address.copy(street = StreetAddress.combineStreetLines(name, address.secondStreetLine)))

/**
 * Mirror of the first-line update: the current first line is kept and only the second is replaced.
 */
private fun updateSecondaryNameField(
    onChange: (StreetAddress) -> Unit,
    address: StreetAddress,
    name: String
) = onChange(address.copy(street = StreetAddress.combineStreetLines(address.firstStreetLine, name)))

private fun updateFieldAt(
    onChange: (StreetAddress) -> Unit,
    address: StreetAddress,
    city: String
) = onChange(address.copy(city = city))

private fun updateSecondaryText(
    onChange: (StreetAddress) -> Unit,
    address: StreetAddress,
    country: String
) = onChange(address.copy(country = country))

@Composable
private fun b4_2.TopBarContent(
    viewModel: ContactEditViewModel,
    observedState: d6_2<ContactEditViewModel.State>,
    store: y2_2<Boolean>
) {
        d0_2.c(j2_2.c().d(1f)) {
            ContactEditFormSection(viewModel, observedState, store)
        }
}

@Composable
private fun ContactEditFormSection(
    viewModel: ContactEditViewModel,
    observedState: d6_2<ContactEditViewModel.State>,
    store: y2_2<Boolean>
) {
    val uiState = getUiState(observedState)
    val colors = q1_2.b

    // Editability follows isBlankContact(); the disabled content color is the normal color at half
    // alpha.
    PillButton(
        colorRole = ColorRole.Text,
        componentSize = ComponentSize.Large,
        onClick = { emitNavigationEvent(viewModel) },
        isEditable = uiState.isBlankContact(),
        toolbarTitleConfig = t0_2.a.i(
            contentColor = colors.i(),
            disabledContentColor = q1_2.n(colors.i(), 0.5f)
        ),
        content = ComposableSingletons.pillButtonContentLambda
    )

    // The menu only appears when the state holds a contact id
    if ((viewModel.currentState() as ContactEditViewModel.State).contactId != null) {
        a5_2.c(
            onClick = { toggleFlag(store) },
            trailingIcon = ComposableSingletons.dropdownIconLambda
        )

        // The store flag is the menu's only open state: the anchor toggles it and dismissing
        // clears it.
        g0_2.e(
            expanded = readBoolean(store),
            onDismissRequest = { clearFlag(store) }
        ) {
            editorContentLambda(viewModel, store, this)
        }
    }
}

@Composable
private fun editIcon(iconRes: Int) {
    toolbarTitle(f_2.b(iconRes))
}

@Composable
private fun actionButton(navController: j0_2) {
    a5_2.c(
        onClick = { invokeAction(navController) },
        trailingIcon = ComposableSingletons.emptyIconLambda
    )
}

private fun invokeAction(navController: j0_2) {
    navController.O()
}

/**
 * The cast throws ClassCastException when the picked item's type is not an AddressType, so only
 * AddressType-backed items may reach this handler.
 */
private fun applyPickedValue(
    onChange: (StreetAddress) -> Unit,
    address: StreetAddress,
    item: PhysicalAddressFilterItem
) {
    onChange(
        address.copy(
            type = item.type as AddressType
        )
    )
}
