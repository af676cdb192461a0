/*
 * Lays out a bordered card row with an optional icon on the left, then a column holding a title, a
 * description and content supplied by the caller. On tablets the card is fixed at 520dp wide. On
 * other screens it is at least 320dp wide and may grow.
 */
package app.contentunavailable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.isTabletScreen
import app.typography.AppFontFamily

@Composable
fun HelpCard(
	title: String,
	description: String,
	modifier: Modifier = Modifier,
	icon: @Composable (() -> Unit)? = null,
	actionContent: @Composable () -> Unit
) {
	BoxWithConstraints {
		// The 4dp vertical padding comes before the border, so it spaces cards apart outside the
		// outline. The final 16dp padding sits inside the border, around the content.
		Row(
			modifier = modifier
                .padding(vertical = 4.dp)
                .border(BorderStroke(1.dp, CardBorderColor))
                .then(
					// Tablets get a fixed width, other screens only a minimum width
					if (isTabletScreen())
                        Modifier
                            .sizeIn(minWidth = 520.dp, maxWidth = 520.dp)
					else Modifier
                        .sizeIn(minWidth = 320.dp)
                )
                .padding(horizontal = 16.dp, vertical = 16.dp)
			) {
			// With no icon, the text column starts right after the inner padding.
			icon?.let { it() }
			Column(
				modifier = Modifier.padding(horizontal = 16.dp),
				verticalArrangement = Arrangement.spacedBy(4.dp)
				) {
				Text(
					text = title,
					color = TextPrimaryColor,
					fontSize = 20.sp,
					fontWeight = FontWeight.Medium,
					fontFamily = AppFontFamily
					)
				Text(
					text = description,
					color = TextSecondaryColor,
					fontSize = 14.sp,
					fontWeight = FontWeight.Normal,
					fontFamily = AppFontFamily
					)
				// Placed under the description and spaced 4dp from it by the column's arrangement.
				actionContent()
				}
			}
		}
    }
