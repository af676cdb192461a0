/*
 * Draws a rounded filter chip that shows the current selection and a drop-down arrow, and opens a
 * menu of the given items when tapped. The open state lives only inside this composable. Callers
 * learn of it through onExpandedChange, and they learn of picks through onItemSelected, which
 * fires only for an item that differs from the current one. Picking any item closes the menu.
 */
package app.contentunavailable

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MenuDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.R

@Composable
fun FilterMenu(
	items: List<LabelInfo>,
	selectedItem: LabelInfo?,
	onItemSelected: (LabelInfo) -> Unit,
	modifier: Modifier = Modifier,
	contentPadding: PaddingValues = MenuDefaults.DropdownMenuItemContentPadding,
	onExpandedChange: (Boolean) -> Unit = { },
	) {
	// Kept across recompositions but not hoisted, so the parent cannot open or close the menu. It
	// also chooses between the expanded and collapsed background colors.
	var expanded by remember { mutableStateOf(false) }
	val filterMenuBackgroundColor = if (expanded) MenuBackgroundExpandedColor else MenuBackgroundColor

	// Keyed on expanded, so it runs again on each change and also once on first composition, which
	// reports false to the caller before any tap.
	LaunchedEffect(expanded) {
		onExpandedChange(expanded)
	}
	Row(
		modifier = modifier
			.animateContentSize()
			.padding(horizontal = 4.dp, vertical = 8.dp)
			.background(
				color = filterMenuBackgroundColor,
				shape = RoundedCornerShape(16.dp),
				)
			.focusable()
			.clickable { expanded = true },
		horizontalArrangement = Arrangement.spacedBy(0.dp),
		verticalAlignment = Alignment.CenterVertically
		) {
		// Tries label, then count as a string resource, then text, then amount as a string
		// resource. For example, with label null and count set, the count resource is shown. A
		// null selection gives an empty name.
		val selectedItemName = selectedItem?.label
			?: selectedItem?.count?.let { stringResource(it) }
			?: selectedItem?.text
			?: selectedItem?.amount?.let { stringResource(it) } ?: ""
		Text(
			text = selectedItemName,
			modifier = Modifier.padding(
				start = 16.dp,
				top = 4.dp,
				end = 0.dp,
				bottom = 4.dp
				),
			color = TextPrimaryColor
			)
		Icon(
			imageVector = Icons.Default.ArrowDropDown,
			contentDescription = null,
			modifier = Modifier.padding(
				start = 0.dp,
				top = 4.dp,
				end = 8.dp,
				bottom = 4.dp
				),
			tint = TextPrimaryColor
			)
		DropdownMenu(
			expanded = expanded,
			onDismissRequest = { expanded = false }
			) {
			// Every entry gets the same test tag, so tests find entries by tag and tell them apart
			// by their text.
			items.forEach { item ->
				DropdownMenuItem(
					onClick = {
						if (selectedItem != item) {
							// Reselecting the current item skips this callback, but the menu still
							// closes below.
							onItemSelected.invoke(item)
							}
						expanded = false
						},
					modifier = Modifier.testTag(stringResource(R.string.filter_menu_item_test_tag)),
					contentPadding = contentPadding
					) {
					// Entries read only text, then amount as a string resource, so an item that
					// has only a label or a count shows empty text.
					Text(
						text = item.text
							?: item.amount?.let {
								stringResource(it)
							} ?: "",
						modifier = Modifier.sizeIn(maxWidth = 180.dp),
						color = TextPrimaryColor
						)
					// Compared with equals, so the checkmark appears on every item equal to the
					// selection, and on none when the selection is null.
					if (selectedItem == item) {
						Icon(
							imageVector = Icons.Default.Check,
							contentDescription = null,
							modifier = Modifier
								.sizeIn(minWidth = 48.dp),
							tint = CheckmarkColor
							)
						}
					}
				}
			}
		}
	}
