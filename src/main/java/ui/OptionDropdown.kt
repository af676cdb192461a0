/*
 * Shows the selected option as a text button that opens a Material dropdown of all options. The
 * expanded flag is remembered per call site. Tapping the button opens the dropdown, and a
 * dismissal or a pick closes it, with a pick closing it before onSelect runs.
 */
package ui

import androidx.compose.foundation.layout.Box
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.contentunavailable.LabelInfo

/** A button showing [selected]; tapping it lists [options], and picking one calls [onSelect]. */
@Composable
fun <T : LabelInfo> OptionDropdown(options: List<T>, selected: T, onSelect: (T) -> Unit, modifier: Modifier = Modifier) {
    var expanded by remember { mutableStateOf(false) }
    // The label prefers text, then the string resource for amount, and is an empty string when
    // both are null.
    @Composable
    fun T.label(): String = text ?: amount?.let { stringResource(it) } ?: ""
    Box(modifier) {
        TextButton(onClick = { expanded = true }) { Text(selected.label()) }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            options.forEach { option ->
                DropdownMenuItem(onClick = {
                    expanded = false
                    onSelect(option)
                }) { Text(option.label()) }
            }
        }
    }
}
