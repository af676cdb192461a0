/*
 * Draws a clickable toolbar button that stacks a tinted icon above a small bar filled with the
 * given color, with an optional one-line label underneath. The selected and enabled flags decide
 * the highlight background, the label color and the bar's border color before anything is laid
 * out. Clicks reach onClick only while enabled is true.
 */
package design.toolbar

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ui.theme.RiseTheme

@Composable
fun IconColorToolbarButton(
	label: String,
	color: Color,
	icon: Int,
	selected: Boolean,
	enabled: Boolean,
	showLabel: Boolean,
	contentDescription: String?,
	onClick: () -> Unit,
	modifier: Modifier = Modifier,
) {
	// Selected buttons get a light rounded highlight behind the icon and color bar. Unselected
	// buttons draw nothing there.
	val selectedColor = if (selected) {
		RiseTheme.colors.bg.mainLight
	} else {
		Color.Transparent
	}
	// Disabled wins over selected, so enabled false with selected true still gives the disabled
	// label color.
	val labelColor = when {
		!enabled -> RiseTheme.colors.text.disabled
		selected -> RiseTheme.colors.text.link
		else -> RiseTheme.colors.text.neutralNormal
	}
	// This follows the same rule as the label color, but it is used only for the color bar's thin
	// border below.
	val iconColor = when {
		!enabled -> RiseTheme.colors.text.disabled
		selected -> RiseTheme.colors.text.link
		else -> RiseTheme.colors.text.neutralNormal
	}

	// The minimum size keeps a 52 by 58 dp touch target even when the label is hidden. Because
	// clickable comes before padding, the padded area also responds to clicks.
	Column(
		modifier = modifier
			.defaultMinSize(minWidth = 52.dp, minHeight = 58.dp)
			.clickable(enabled = enabled, onClick = onClick)
			.padding(top = RiseTheme.spacing.space01),
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		Box(
			modifier = Modifier
				.background(selectedColor, MaterialTheme.shapes.small)
				.padding(
					horizontal = RiseTheme.spacing.space01,
					vertical = RiseTheme.spacing.space01,
				),
			contentAlignment = Alignment.Center,
		) {
			Column(
				verticalArrangement = Arrangement.spacedBy(RiseTheme.spacing.space05),
				horizontalAlignment = Alignment.CenterHorizontally,
			) {
				Image(
					painter = painterResource(icon),
					contentDescription = contentDescription,
					modifier = Modifier.size(19.dp),
					colorFilter = if (enabled) {
						ColorFilter.tint(RiseTheme.colors.text.neutralNormal)
					} else {
						ColorFilter.tint(RiseTheme.colors.text.disabled.copy(alpha = 0.9f))
					},
				)
				// Swatch showing the currently chosen color
				Box(
					modifier = Modifier
						.size(width = 24.dp, height = 5.dp)
						.background(color, MaterialTheme.shapes.small)
						.border(BorderStroke(0.5.dp, iconColor), MaterialTheme.shapes.small),
				)
			}
		}
		// The 6 dp spacer is added only together with the label, so a button without a label ends
		// right after the color bar, apart from its minimum height.
		if (showLabel) {
			Spacer(modifier = Modifier.height(6.dp))
			Text(
				text = label,
				color = labelColor,
				overflow = TextOverflow.Ellipsis,
				maxLines = 1,
				style = MaterialTheme.typography.labelSmall,
			)
		}
	}
}
