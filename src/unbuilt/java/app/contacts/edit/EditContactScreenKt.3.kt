package app.contacts.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.address.AddressType
import app.address.StreetAddress
import app.compose.CanadianProvince
import app.compose.CountryCode
import app.compose.UsState
import app.contentunavailable.FilterMenu
import app.design.InputField
import app.strings.AddressStrings

/**
 * Edits one street address; it holds no state, so each change goes out through onAddressUpdated as
 * a copy of address, and the caller must pass that copy back in for the fields to show the edit.
 */
@Composable
private fun AddressField(
    type: AddressType,
    items: List<AddressItem>,
    countryItems: List<CountryFilterItem<CountryCode>>,
    stateSelectedItems: List<StateFilterItem<UsState>>,
    provinceSelectedItems: List<StateFilterItem<CanadianProvince>>,
    address: StreetAddress,
    onDeleteClicked: () -> Unit,
    modifier: Modifier = Modifier,
    onAddressUpdated: (StreetAddress) -> Unit,
) {
    Column(modifier = modifier) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Throws NoSuchElementException unless items holds an entry whose type equals type, so
            // every AddressType passed in needs a menu item.
            FilterMenu(
                items,
                items.first { it.type == type },
                { item -> onAddressUpdated(address.copy(type = item.type)) },
                Modifier.wrapContentWidth(),
            )
            // The weighted spacer takes the leftover width and pushes the delete button to the
            // row's end.
            Spacer(Modifier.width(1.dp).weight(1f))
            IconButton(onClick = onDeleteClicked) {
                Icon(
                    imageVector = Icons.Default.Delete,
                    modifier = Modifier
                        .size(20.dp)
                        .background(color = Color.White)
                        .padding(2.dp),
                    contentDescription = "Delete"
                )
            }
        }
        InputField(
            value = address.street ?: "",
            label = when {
                // The label is hidden once the text has a non-whitespace character; empty or
                // whitespace-only text keeps it.
                address.street?.isNotBlank() == true -> null
                else -> stringResource(AddressStrings.UIR_ADDRESS_STREET)
            },
            modifier = Modifier.fillMaxWidth(),
            error = ContactEditViewModel.findValidationError(address.street ?: "")?.let {
                stringResource(it.errorMessageId())
            },
            keyboardOptions = KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Text),
            onValueChange = { newValue -> onAddressUpdated(address.copy(street = newValue)) },
        )
        val aptNumberText = address.aptNumber ?: ""
        InputField(
            value = aptNumberText,
            label = when {
                address.aptNumber?.isNotBlank() == true -> null
                else -> stringResource(AddressStrings.UIR_ADDRESS_STREET_2)
            },
            modifier = Modifier.fillMaxWidth(),
            error = ContactEditViewModel.findValidationError(address.aptNumber ?: "")?.let {
                stringResource(it.errorMessageId())
            },
            keyboardOptions = KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Text),
            onValueChange = { newValue -> onAddressUpdated(address.copy(aptNumber = newValue)) },
        )

        // After the 16dp spacer, the remaining width is split 55/45 between city and postal code.
        Row(modifier = Modifier.fillMaxWidth()) {
            val cityTextValue = address.city ?: ""
            InputField(
                value = cityTextValue,
                label = when {
                    address.city?.isNotBlank() == true -> null
                    else -> stringResource(AddressStrings.UIR_ADDRESS_CITY)
                },
                modifier = Modifier.weight(0.55f),
                error = ContactEditViewModel.findValidationError(address.city ?: "")?.let {
                    stringResource(it.errorMessageId())
                },
                keyboardOptions = KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Text),
                onValueChange = { newValue -> onAddressUpdated(address.copy(city = newValue)) },
            )
            Spacer(Modifier.width(16.dp))
            val postalCodeText = address.postalCode ?: ""
            InputField(
                value = postalCodeText,
                label = when {
                    address.postalCode?.isNotBlank() == true -> null
                    else -> stringResource(AddressStrings.CAMPAIGNS_UIR_ADDRESS_POSTAL_CODE)
                },
                modifier = Modifier.weight(0.45f),
                error = ContactEditViewModel.findValidationError(address.postalCode ?: "")?.let {
                    stringResource(it.errorMessageId())
                },
                keyboardOptions = KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Text),
                onValueChange = { newValue -> onAddressUpdated(address.copy(postalCode = newValue)) },
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The stored country may be either the enum name or its display name
            val selectedCountry = countryItems.firstOrNull {
                it.value.name.lowercase() == address.country?.lowercase() ||
                    it.value.displayName.lowercase() == address.country?.lowercase()
            } ?: countryItems.first()
            FilterMenu(
                countryItems,
                selectedCountry,
                { item -> onAddressUpdated(address.copy(country = item.value.name)) },
                Modifier.weight(0.5f),
            )
            Spacer(Modifier.width(16.dp))
            // Null country fails both branches below and falls through to the free-text field.
            val country = address.country?.lowercase()
            when {
                // Compared case-insensitively, so "us", "US" or the US display name in any case
                // all select the state menu.
                country == "US".lowercase() || country == CountryCode.US.displayName.lowercase() -> {
                    val selectedState = stateSelectedItems.firstOrNull {
                        it.value.code.lowercase() == address.state?.lowercase() ||
                            it.value.displayName.lowercase() == address.state?.lowercase()
                    } ?: stateSelectedItems.first()
                    FilterMenu(
                        stateSelectedItems,
                        selectedState,
                        { item -> onAddressUpdated(address.copy(state = item.value.code)) },
                        Modifier.weight(0.5f),
                    )
                }

                country == "CA".lowercase() || country == CountryCode.CA.displayName.lowercase() -> {
                    val selectedProvince = provinceSelectedItems.firstOrNull {
                        it.value.code.lowercase() == address.state?.lowercase() ||
                            it.value.displayName.lowercase() == address.state?.lowercase()
                    } ?: provinceSelectedItems.first()
                    FilterMenu(
                        provinceSelectedItems,
                        selectedProvince,
                        { item -> onAddressUpdated(address.copy(state = item.value.code)) },
                        Modifier.weight(0.5f),
                    )
                }

                else -> {
                    // A state left from a US or CA pick stays as its code when the country
                    // changes, and appears here as plain text.
                    InputField(
                        value = address.state ?: "",
                        label = when {
                            address.state?.isNotBlank() == true -> null
                            else -> stringResource(AddressStrings.UIR_ADDRESS_STATE_PROVINCE)
                        },
                        modifier = Modifier.weight(0.5f),
                        error = ContactEditViewModel.findValidationError(address.state ?: "")?.let {
                            stringResource(it.errorMessageId())
                        },
                        keyboardOptions = KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Text),
                        onValueChange = { newValue -> onAddressUpdated(address.copy(state = newValue)) },
                    )
                }
            }
        }
    }

}
