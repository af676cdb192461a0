/*
 * Draws a pill-shaped badge. The text can have an optional leading icon, and padding, spacing,
 * icon size and text style come from a BadgeStyle, while colours come from a BadgeColors. Corners
 * of 50 percent make the ends fully round at any height. The border and background are applied
 * before the padding, so the coloured pill covers the padded area and the content sits inside it.
 */
package app.design

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RiseBadge(
    text: String,
    badgeStyle: BadgeStyle,
    colors: BadgeColors,
    modifier: Modifier = Modifier,
    icon: @Composable (() -> Unit)? = null,
) {
    Row(
        modifier = modifier
            .border(width = 1.dp, color = colors.borderColor, shape = RoundedCornerShape(percent = 50))
            .background(color = colors.backgroundColor, shape = RoundedCornerShape(percent = 50))
            .padding(
                horizontal = badgeStyle.horizontalPadding,
                vertical = badgeStyle.verticalPadding
            ),
        horizontalArrangement = Arrangement.spacedBy(space = badgeStyle.iconSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon sits in a box of the style's iconSize, so its size follows the style whatever
        // the icon's own size.
        icon?.let {
            Box(
                modifier = Modifier.size(size = badgeStyle.iconSize),
                content = {
                    icon()
                }
            )
        }

        Text(
            text = text,
            modifier = Modifier,
            style = badgeStyle.textStyle.copy(
                color = colors.contentColor
            ),
        )
    }
}
