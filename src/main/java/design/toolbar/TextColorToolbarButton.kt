/*
 * Builds a text-color toolbar button by passing every argument to IconColorToolbarButton with the
 * text-color drawable as its icon. By default the button is unselected, enabled, has no label and
 * has no content description.
 */
package design.toolbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.design.DrawableIds

@Composable
fun TextColorToolbarButton(
	label: String,
	color: Color,
	modifier: Modifier = Modifier,
	selected: Boolean = false,
	enabled: Boolean = true,
	showLabel: Boolean = false,
	contentDescription: String? = null,
	onClick: () -> Unit,
) {
	IconColorToolbarButton(
		label = label,
		color = color,
		icon = DrawableIds.textColor,
		selected = selected,
		enabled = enabled,
		showLabel = showLabel,
		contentDescription = contentDescription,
		onClick = onClick,
		modifier = modifier,
	)
}
