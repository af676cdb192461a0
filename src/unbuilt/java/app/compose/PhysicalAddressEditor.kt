/*
 * Shows a full-screen editor for an organization name and a postal address, and hands a FooterInfo
 * back through onSave only when it is complete. All edits replace the saved physicalAddress
 * through copy(), so the form, the pickers and the save check all read one value. Field errors
 * stay hidden until the first tap on save, and from then on they update live as fields change.
 * Country and state/province choices come from modal bottom sheets, and changing the country
 * clears any state picked for the old one.
 */
package app.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvevex.account.PhysicalAddress
import app.design.InputField
import kotlinx.coroutines.launch
import resources.R
import theme.PrimaryColor
import validation.isCanadianPostalCode
import validation.isUsZipCode

// Saves the address field by field so it survives recreation
private val physicalAddressSaver = run {
    // Each key must be the same in save and restore. If one is renamed on only one side, the
    // restored field silently comes back null.
    val cityKey = "cityKey"
    val stateCodeKey = "stateCodeKey"
    val stateNameKey = "stateNameKey"
    val countryCodeKey = "countryCodeKey"
    val postalCodeKey = "postalCodeKey"
    val addressLine1Key = "addressLine1Key"
    val addressLine2Key = "addressLine2Key"
    val addressLine3Key = "addressLine3Key"
    // Every saved value is a String or null, so the map can go into a saved-state bundle. Restore
    // passes the values by position, so their order must match PhysicalAddress's constructor
    // parameters. City is cast as a non-null String, so a saved map must hold a city.
    mapSaver(
        save = {
            mapOf(
                cityKey to it.city,
                stateCodeKey to it.stateCode,
                stateNameKey to it.stateName,
                countryCodeKey to it.countryCode,
                postalCodeKey to it.postalCode,
                addressLine1Key to it.addressLine1,
                addressLine2Key to it.addressLine2,
                addressLine3Key to it.addressLine3
            )
        },
        restore = {
            PhysicalAddress(
                it[cityKey] as String,
                it[stateCodeKey] as String?,
                it[stateNameKey] as String?,
                it[countryCodeKey] as String?,
                it[postalCodeKey] as String?,
                it[addressLine1Key] as String?,
                it[addressLine2Key] as String?,
                it[addressLine3Key] as String?
            )
        }
    )
}

/**
 * Keeps the editable copies of organizationName and physicalAddress, plus the sheet flags, in
 * rememberSaveable. These are seeded from footerInfo only on first composition, so a later
 * footerInfo argument does not reset fields the user has already edited. onCancel is called
 * directly, with nothing saved.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PhysicalAddressEditor(
    footerInfo: FooterInfo,
    modifier: Modifier = Modifier,
    onCancel: () -> Unit,
    onSave: (FooterInfo) -> Unit
) {
    val scope = rememberCoroutineScope()
    // Stays false on a fresh form so no field starts red. Once save sets it to true, it stays
    // true, and it survives recreation along with the shown errors.
    var canValidate by rememberSaveable(key = "canValidateKey") { mutableStateOf(false) }
    var organizationName by rememberSaveable(key = "organizationNameKey") {
        mutableStateOf(footerInfo.organizationName)
    }
    var physicalAddress by rememberSaveable(stateSaver = physicalAddressSaver, key = "physicalAddressKey") {
        mutableStateOf(footerInfo.physicalAddress)
    }
    // skipPartiallyExpanded opens both sheets straight to full height, without a half-open stop.
    val countrySheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val stateSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Only these flags decide whether a sheet is in composition. The sheet states themselves drive
    // the show and hide animation.
    var showCountrySheet by rememberSaveable { mutableStateOf(false) }
    var showStateSheet by rememberSaveable { mutableStateOf(false) }
    val scrollState = rememberScrollState()
    val focusManager = LocalFocusManager.current

    // Animates the sheet closed first and only then drops the flag. Dropping the flag at once
    // would remove the sheet mid-animation. If the hide ends while the sheet is still visible, for
    // example because it was cancelled, the flag stays true and the sheet remains.
    fun hideCountrySheet() {
        scope.launch { countrySheetState.hide() }.invokeOnCompletion {
            if (!countrySheetState.isVisible) {
                showCountrySheet = false
            }
        }
    }

    // Same hide-then-drop sequence as the country sheet, applied to the state sheet.
    fun hideStateSheet() {
        scope.launch { stateSheetState.hide() }.invokeOnCompletion {
            if (!stateSheetState.isVisible) {
                showStateSheet = false
            }
        }
    }

    Column(modifier) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Button(
                onClick = onCancel,
                colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent, contentColor = PrimaryColor)
            ) {
                Text(stringResource(R.string.cancel))
            }
            Text(
                text = stringResource(R.string.physical_address),
                modifier = Modifier.padding(horizontal = 4.dp).weight(1f),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // canValidate is set before the completeness check, so a failed save is what reveals
            // the field errors. When info is incomplete, nothing else happens and the screen stays
            // open.
            Button(
                onClick = {
                    val info = FooterInfo(organizationName, physicalAddress)
                    canValidate = true
                    if (info.isComplete()) {
                        onSave(info)
                    }
                },
                colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent, contentColor = PrimaryColor)
            ) {
                Text(stringResource(R.string.save))
            }
        }
        HorizontalDivider()
        Column(
            Modifier
                .padding(16.dp)
                .verticalScroll(scrollState)
        ) {
            Text(
                text = stringResource(R.string.physical_address_description),
                modifier = Modifier.padding(vertical = 16.dp),
                color = PrimaryColor
            )
            // The name only counts as missing when it is blank, so "   " shows the required error
            // just like "".
            InputField(
                value = organizationName,
                label = stringResource(R.string.organization_name),
                placeholder = stringResource(R.string.organization_name),
                labelError = if (canValidate && organizationName.isBlank()) {
                    stringResource(R.string.error_organization_name_required)
                } else {
                    null
                },
                onValueChange = { organizationName = it }
            )
            Text(
                text = stringResource(R.string.address),
                modifier = Modifier.padding(vertical = 16.dp),
                fontWeight = FontWeight.Bold
            )
            Row {
                // Matches the enum name with the code case-insensitively, so "us" and "US" find
                // the same entry. A null or unknown code gives no entry, and so no flag.
                val country = CountryOption.entries.firstOrNull {
                    it.name.lowercase() == physicalAddress.countryCode?.lowercase()
                }
                val flag = country?.let { countryFlag(it) } ?: ""
                // countryNameFromCode falls back to the raw code. Trimming the combined text
                // removes the leading space when there is no flag, or both parts when neither
                // exists.
                val countryName = physicalAddress.countryCode?.let { countryNameFromCode(it) } ?: ""
                // The field is disabled so it never takes typing or the keyboard, and the outer
                // clickable opens the picker instead. clearFocus(true) forces focus off any other
                // field so its keyboard closes before the sheet appears. The empty onValueChange
                // is never reached while the field is disabled.
                InputField(
                    modifier = Modifier
                        .weight(1f)
                        .clickable(role = Role.Button) {
                            focusManager.clearFocus(true)
                            showCountrySheet = true
                        },
                    value = "$flag $countryName".trim(),
                    label = stringResource(R.string.country),
                    placeholder = stringResource(R.string.country),
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        backgroundColor = Color.Transparent,
                        disabledTextColor = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
                        disabledLabelColor = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium),
                        disabledPlaceholderColor = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium),
                        disabledTrailingIconColor = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
                    ),
                    labelError = if (canValidate && !isCountryValid(physicalAddress)) {
                        stringResource(R.string.error_country_required)
                    } else {
                        null
                    },
                    onValueChange = { },
                    enabled = false,
                    trailingIcon = { Icon(Icons.Filled.ArrowDropDown, contentDescription = null) }
                )
                Spacer(Modifier.width(8.dp))
                // When isUsOrCanada is true, the field is read-only, shows a dropdown icon and
                // displays a name derived from stateCode. Otherwise the user types freely, and the
                // text goes only into stateName, leaving stateCode as it was.
                InputField(
                    modifier = Modifier
                        .weight(1f)
                        .clickable(role = Role.Button) {
                            focusManager.clearFocus(true)
                            showStateSheet = true
                        },
                    value = stateNameFromStateCodeOrDefault(physicalAddress),
                    label = stringResource(R.string.state_province),
                    placeholder = stringResource(R.string.state_province),
                    enabled = !isUsOrCanada(physicalAddress),
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        backgroundColor = Color.Transparent,
                        disabledTextColor = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
                        disabledLabelColor = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium),
                        disabledPlaceholderColor = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium),
                        disabledTrailingIconColor = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
                    ),
                    trailingIcon = if (isUsOrCanada(physicalAddress)) {
                        { Icon(Icons.Filled.ArrowDropDown, contentDescription = null) }
                    } else {
                        null
                    },
                    labelError = if (canValidate && !isStateValid(physicalAddress)) {
                        stringResource(R.string.error_state_required)
                    } else {
                        null
                    },
                    onValueChange = { physicalAddress = physicalAddress.copy(stateName = it) }
                )
            }
            InputField(
                value = physicalAddress.addressLine1 ?: "",
                label = stringResource(R.string.address_line_1),
                placeholder = stringResource(R.string.address_line_1),
                labelError = if (canValidate && !isAddressLine1Valid(physicalAddress)) {
                    stringResource(R.string.error_address_line_1_required)
                } else {
                    null
                },
                onValueChange = { physicalAddress = physicalAddress.copy(addressLine1 = it) }
            )
            InputField(
                value = physicalAddress.addressLine2 ?: "",
                label = stringResource(R.string.address_line_2),
                placeholder = stringResource(R.string.address_line_2),
                onValueChange = { physicalAddress = physicalAddress.copy(addressLine2 = it) }
            )
            Row {
                InputField(
                    modifier = Modifier.weight(1f),
                    value = physicalAddress.postalCode ?: "",
                    label = stringResource(R.string.postal_code),
                    placeholder = stringResource(R.string.postal_code),
                    labelError = when {
                        // The branches are checked in order. A US address with a null postal code
                        // gets the ZIP format error, not the required one, and a CA address
                        // likewise gets the Canadian format error. The country match ignores case,
                        // so "us" is treated as US.
                        canValidate && "US".equals(physicalAddress.countryCode, ignoreCase = true) &&
                            physicalAddress.postalCode.let { it == null || !isUsZipCode(it) } ->
                            stringResource(R.string.error_zip_code_invalid)
                        canValidate && "CA".equals(physicalAddress.countryCode, ignoreCase = true) &&
                            physicalAddress.postalCode.let { it == null || !isCanadianPostalCode(it) } ->
                            stringResource(R.string.error_postal_code_invalid_ca)
                        // Reached for any country when the US and CA checks above did not fire. It
                        // catches a null, empty or whitespace-only code.
                        canValidate && physicalAddress.postalCode.isNullOrBlank() ->
                            stringResource(R.string.error_postal_code_required)
                        else -> null
                    },
                    onValueChange = { physicalAddress = physicalAddress.copy(postalCode = it) }
                )
                Spacer(Modifier.width(8.dp))
                // city is non-null in PhysicalAddress, so it binds directly, without the ?: ""
                // used for the other fields.
                InputField(
                    modifier = Modifier.weight(1f),
                    value = physicalAddress.city,
                    label = stringResource(R.string.city),
                    placeholder = stringResource(R.string.city),
                    labelError = if (canValidate && !isCityValid(physicalAddress)) {
                        stringResource(R.string.error_city_required)
                    } else {
                        null
                    },
                    onValueChange = { physicalAddress = physicalAddress.copy(city = it) }
                )
            }
        }
    }

    // A swipe or tap outside calls onDismissRequest once the sheet is already closing, so the flag
    // is cleared directly instead of through hideCountrySheet.
    if (showCountrySheet) {
        ModalBottomSheet(
            onDismissRequest = { showCountrySheet = false },
            sheetState = countrySheetState
        ) {
            // The hide is launched asynchronously, so the address update below applies at once
            // while the sheet is still animating away. The same-country test uses ==, which is
            // case-sensitive: a stored "us" compared with an id "US" counts as a change and clears
            // the state.
            CountryPicker(
                modifier = Modifier.fillMaxWidth(),
                selectedCountryId = physicalAddress.countryCode,
                onDismiss = { hideCountrySheet() },
                onCountrySelected = { country ->
                    hideCountrySheet()
                    // Keep the state only when the country stays the same
                    val stateCode = if (physicalAddress.countryCode == country.id) physicalAddress.stateCode else null
                    val stateName = if (physicalAddress.countryCode == country.id) physicalAddress.stateName else null
                    physicalAddress = physicalAddress.copy(
                        stateCode = stateCode,
                        stateName = stateName,
                        countryCode = country.id
                    )
                }
            )
        }
    }
    if (showStateSheet) {
        ModalBottomSheet(
            onDismissRequest = { showStateSheet = false },
            sheetState = stateSheetState
        ) {
            // Picks the US or Canadian picker by a case-insensitive match on the country code,
            // using the same rule as the postal code checks.
            if (physicalAddress.countryCode.equals("US", ignoreCase = true)) {
                UsStatePicker(Modifier.fillMaxWidth(), physicalAddress.stateCode, { hideStateSheet() }) { stateId ->
                    hideStateSheet()
                    // Stores the chosen id as stateCode and copies the matching entry's
                    // displayName into stateName. If no entry has that id, stateName becomes null.
                    physicalAddress = physicalAddress.copy(
                        stateCode = stateId,
                        stateName = UsStateLocalization.entries.firstOrNull { it.id == stateId }?.displayName
                    )
                }
            } else if (physicalAddress.countryCode.equals("CA", ignoreCase = true)) {
                // Same flow as the US picker, using CanadianProvince entries for the displayed
                // name.
                ProvincePicker(Modifier.fillMaxWidth(), physicalAddress.stateCode, { hideStateSheet() }) { provinceId ->
                    hideStateSheet()
                    physicalAddress = physicalAddress.copy(
                        stateCode = provinceId,
                        stateName = CanadianProvince.entries.firstOrNull { it.id == provinceId }?.displayName
                    )
                }
            }
        }
    }
}

// Validation and utility functions
@Composable
private fun stateNameFromStateCodeOrDefault(address: PhysicalAddress): String {
    // "US".lowercase() and "CA".lowercase() are "us" and "ca", so the country match ignores case.
    // For US and CA, the state is looked up by an exact, case-sensitive match of stateCode with
    // the entry name, and the name shown comes from the localized-name helpers, not from
    // stateName. For other countries, stateName is shown as typed. Any miss or null ends as "".
    val code = address.countryCode?.lowercase()
    return when {
        code == "US".lowercase() -> {
            UsStateLocalization.entries
                .firstOrNull { address.stateCode?.compareTo(it.name) == 0 }
                ?.let { localizedStateName(it) }
        }
        code == "CA".lowercase() -> {
            CanadianProvince.entries
                .firstOrNull { address.stateCode?.compareTo(it.name) == 0 }
                ?.let { localizedName(it) }
        }
        else -> address.stateName
    } ?: ""
}

/**
 * Matches the code with entry names case-insensitively and returns the entry's displayName. A code
 * with no matching entry is returned unchanged, so the field still shows something.
 */
private fun countryNameFromCode(countryCode: String): String {
    return CountryOption.entries
        .firstOrNull { it.name.equals(countryCode, ignoreCase = true) }
        ?.displayName ?: countryCode
}
