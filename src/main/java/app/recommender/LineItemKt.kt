/*
 * Draws one radio-button row per item, each followed by a divider. The chosen item lives in
 * remembered state that starts at currentItem. Tapping either the row or its radio button stores
 * that item and then passes it to onClick.
 */
package app.recommender

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme.AppFonts

@Composable
fun LineItemView(
  currentItem: LineItem,
  items: List<LineItem>,
  onClick: (LineItem) -> Unit,
) {
  // Because remember has no key, currentItem is read only on first composition, so a later
  // currentItem does not reset the choice.
  val selected = remember { mutableStateOf(currentItem) }
  Column(modifier = Modifier) {
    items.forEach { strings ->
      Row(modifier = Modifier.defaultMinSize(minHeight = 54.dp).height(IntrinsicSize.Max).padding(vertical = 4.dp).clickable { onItemSelected(
        selected,
        strings,
        onClick
      ) }, verticalAlignment = Alignment.CenterVertically) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
          // The match uses data-class equality, so rows with the same title and flag all show as
          // selected.
          RadioButton(selected = selected.value == strings, onClick = { onItemClicked(
            selected,
            strings,
            onClick
          ) })
          Text(text = strings.title, fontFamily = AppFonts.family)
        }
      }
      Divider()
    }
  }
}

/**
 * Updates the shown choice before notifying the caller; onItemSelected below does the same.
 */
private fun onItemClicked(selected: MutableState<LineItem>, item: LineItem, onClick: (LineItem) -> Unit) {
  selected.value = item
  onClick(item)
}

private fun onItemSelected(selected: MutableState<LineItem>, item: LineItem, onClick: (LineItem) -> Unit) {
  selected.value = item
  onClick(item)
}
