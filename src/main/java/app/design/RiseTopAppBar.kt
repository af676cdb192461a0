/*
 * Draws a flat white top bar with a navigation icon button at the start and a single-line semibold
 * title after it. Both the icon and the title are drawn in black. Tapping the icon calls
 * onNavigationIconClick.
 */
package app.design

import androidx.annotation.DrawableRes
import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ui.theme.RiseTheme

/**
 * iconRes must be a drawable resource id, because painterResource loads it.
 */
@Composable
fun riseTopAppBar(
    title: String,
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    onNavigationIconClick: () -> Unit,
) {
    // Elevation 0 removes the bar's shadow. A long title is cut with an ellipsis on its one line
    // instead of wrapping.
    TopAppBar(
        modifier = modifier,
        content = {
            IconButton(
                onClick = onNavigationIconClick,
                content = {
                    Icon(
                        painter = painterResource(iconRes),
                        tint = Color.Black,
                        contentDescription = null,
                    )
                }
            )

            Text(
                text = title,
                modifier = Modifier,
                style = RiseTheme.typography.h5.copy(fontWeight = FontWeight.SemiBold),
                color = Color.Black,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        },
        backgroundColor = Color.White,
        contentColor = Color.Black,
        elevation = 0.dp
    )
}
