/*
 * Shows a titled picker of Canadian provinces built from the enum with localized names, passing
 * selection and click callbacks straight to itemPicker.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.design.AccessibleItem
import app.design.itemPicker
import app.resources3.StringRes

@Composable
fun CanadianProvincePicker(modifier: Modifier = Modifier, selectedId: String? = null,
                           onClick: (() -> Unit)? = null,
                           onSelected: (item: AccessibleItem) -> Unit
                 ) {
    itemPicker(getCanadianProvinces(),
        title = stringResource(StringRes.provincePickerTitle),
        modifier = modifier,
        selectedId = selectedId,
        onClick = onClick,
        onSelected = onSelected
    )
}



/**
 * Must be composable because localizedName reads string resources.
 */
@Composable
private fun getCanadianProvinces(): List<CanadianProvincePickerItem> {
    // NONE is filtered out so it is never offered as a choice, and each item's id is the province
    // code.
    return CanadianProvince.values().filter { it != CanadianProvince.NONE }.map {
        CanadianProvincePickerItem(provinceId = it.code, provinceName = it.localizedName())
    }
}
