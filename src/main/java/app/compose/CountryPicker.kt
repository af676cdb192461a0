/*
 * Builds a country chooser that puts a fixed short list of countries ahead of all the others. Both
 * lists are turned into `CountryPickerItem`s by `buildCountryItems`, which also drops the `NONE`
 * entry. `ItemPicker` gets the priority items as `choices` and the rest as `items`. It reports a
 * picked id as a string, which is looked up again in the combined lists before `onSelected`
 * receives the full item.
 */
package app.compose

import app.design.ItemPicker
import com.melvevex.toolkit.R
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

/**
 * The order of this list is the order in which these countries are listed.
 */
private val priorityCountries = listOf(
    CountryCode.US,
    CountryCode.CA,
    CountryCode.GB,
)

/**
 * Keeps the enum's declaration order. `NONE` is still here and is removed later by
 * `buildCountryItems`.
 */
private val remainingCountries = CountryCode.entries.filterNot { it in priorityCountries }

@Composable
fun CountryPicker(
    modifier: Modifier = Modifier,
    selectedId: String? = null,
    displayFormat: CountryPickerItem.DisplayFormat = CountryPickerItem.DisplayFormat.SHORT,
    priorityItems: List<CountryPickerItem> = buildCountryItems(priorityCountries, displayFormat),
    remainingItems: List<CountryPickerItem> = buildCountryItems(remainingCountries, displayFormat),
    onDismiss: (() -> Unit)? = null,
    onSelected: (CountryPickerItem) -> Unit,
) {
    val headerLabel = stringResource(R.string.country_picker_header)
    ItemPicker(
        choices = priorityItems,
        placeholderText = headerLabel,
        modifier = modifier,
        items = remainingItems,
        selectedItemId = selectedId,
        onClear = onDismiss,
        onSelected = { selectedId: String ->
            val country = (priorityItems + remainingItems).find {
                // Item ids are enum names, so a match means the same `CountryCode`. An id found in
                // neither list is ignored and `onSelected` is not called.
                it.id == selectedId
            }
            if (country != null) {
                onSelected(country)
            }
        },
    )
}

/**
 * Each item's id is the enum constant's name, so ids stay unique and can be matched back to a
 * country.
 */
fun buildCountryItems(
    countries: List<CountryCode>,
    displayFormat: CountryPickerItem.DisplayFormat,
): List<CountryPickerItem> =
    countries
        .filter { it != CountryCode.NONE }
        .map {
            CountryPickerItem(
                id = it.name,
                flagEmoji = it.countryFlagEmoji(),
                phonePrefix = it.dialCode,
                countryName = it.countryDisplayName(),
                displayFormat = displayFormat,
            )
        }
