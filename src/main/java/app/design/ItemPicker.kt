/*
 * Shows a search field above one scrolling list made of two item lists, with both lists narrowed
 * by whatever the user has typed. Each keystroke updates the saved query, and the next
 * recomposition filters both lists again. Each remaining row is drawn by renderItem, which gets
 * the item, whether it is selected, and the callback to report a choice. DisplayPickerItem is the
 * default row: it shows the title and a check mark, and reports the item's id when tapped.
 */
package app.design

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contentunavailable.ColorTokens
import app.contentunavailable.SearchInputField

typealias ActionCallback = (String) -> Unit

/**
 * Receives the item, whether its id equals selectedItemId, and the callback that a row should call
 * with the chosen id.
 */
typealias ResourceRef = @Composable (AccessibleItem, Boolean, ActionCallback) -> Unit

@Composable
fun ItemPicker(
    choices: List<AccessibleItem>,
    placeholderText: String,
    modifier: Modifier = Modifier,
    items: List<AccessibleItem> = emptyList(),
    renderItem: ResourceRef = { item, isSelected, onItemSelected ->
        DisplayPickerItem(pickerItem = item, selected = isSelected, onSelected = onItemSelected)
    },
    selectedItemId: String? = null,
    ignoreCase: Boolean = true,
    onClear: (() -> Unit)? = null,
    onSelected: ActionCallback
) {
    // rememberSaveable keeps the typed query when the screen is recreated, so the filtered lists
    // come back the same.
    var query by rememberSaveable { mutableStateOf("") }

    // Filtering runs again on every recomposition as a substring match on title; with ignoreCase
    // true, "ap" matches "Apple", and with false it does not.
    val filteredItems = items.filter { item ->
        item.title.contains(query, ignoreCase = ignoreCase)
    }

    // The same query and case rule narrow choices, so one search filters both sections.
    val filteredChoices = choices.filter { item ->
        item.title.contains(query, ignoreCase = ignoreCase)
    }

    Column(modifier = modifier.padding(16.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the field all the row width left over beside the optional clear
            // button.
            SearchInputField(
                query,
                { query = it },
                Modifier.weight(1f),
                placeholderText,
                singleLine = true
            )

            // The clear button appears only when onClear is given; it calls onClear and does not
            // reset the query itself.
            if (onClear != null) {
                // Setting the minimum size to zero drops TextButton's default minimum touch size,
                // so only the padding sets its size.
                TextButton(
                    onClick = onClear,
                    modifier = Modifier.sizeIn(minWidth = 0.dp, minHeight = 0.dp).padding(8.dp)
                ) {
                    Icon(imageVector = Icons.Default.Close, contentDescription = null)
                }
            }
        }

        // Rows appear in a fixed order: filtered items first, then an optional divider, then
        // filtered choices.
        LazyColumn {
            // Selection is found by id equality, so an id found in both lists marks a row in each
            // section.
            items(filteredItems) { item ->
                renderItem(item, item.id == selectedItemId, onSelected)
            }

            // Separate the two lists only when both have entries
            if (filteredItems.isNotEmpty() && filteredChoices.isNotEmpty()) {
                // The divider is its own lazy item, so it scrolls with the rows.
                item {
                    HorizontalDivider()
                }
            }

            items(filteredChoices) { choice ->
                renderItem(choice, choice.id == selectedItemId, onSelected)
            }
        }
    }
}

@Composable
fun DisplayPickerItem(
    pickerItem: AccessibleItem,
    selected: Boolean,
    onSelected: ActionCallback
) {
    // The whole row is the tap target and reports only the item's id, not the item.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(role = Role.Button) { onSelected(pickerItem.id) }
            .padding(horizontal = 16.dp, vertical = 16.dp)
    ) {
        Text(
            text = pickerItem.title,
            modifier = Modifier
                .weight(1f)
                .semantics {
                    // The semantics description is replaced only when the item has one; otherwise
                    // the visible title is used.
                    pickerItem.contentDescription?.let { description ->
                        contentDescription = description
                    }
                },
            color = Color(ColorTokens.getColor08().toULong()),
            fontSize = 16.sp
        )
        // The check icon shows only on the selected row.
        if (selected) {
            Icon(imageVector = Icons.Default.Check, contentDescription = "")
        }
    }
}
