/*
 * Draws a compact rounded stepper row with a minus button, a thin divider and a plus button. Each
 * click reports the value one lower or one higher through onValueChange. It holds no state and
 * does not show the value, so the caller must store the new number and pass it back for the
 * enabled states and tints to update.
 */
package app.design

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.theme.ColorPalette
import ui.theme.RiseTheme

@Composable
internal fun StepperContent(
    value: Int?,
    range: IntRange,
    onValueChange: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // A null value disables both buttons. With range 1..5, a value of 1 disables only minus and a
    // value of 5 disables only plus.
    val decrementEnabled = value?.let { it > range.first } ?: false
    val incrementEnabled = value?.let { it < range.last } ?: false

    // The two 40 dp buttons and the 1 dp divider use 81 of the 88 dp width and are centered within
    // it.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .background(RiseTheme.colors.bg.neutral100)
            .size(88.dp, 40.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(
            onClick = {
                if (value != null) onValueChange(value - 1)
            },
            modifier = Modifier.size(40.dp),
            enabled = decrementEnabled
        ) {
            Icon(
                imageVector = Icons.Rounded.Remove,
                contentDescription = stringResource(R.string.stepper_decrease),
                tint = if (decrementEnabled) {
                    RiseTheme.colors.icon.neutral
                } else {
                    RiseTheme.colors.btn.neutralBorder
                }
            )
        }

        VerticalDivider(
            modifier = Modifier
                .height(24.dp)
                .width(1.dp),
            color = RiseTheme.colors.divider
        )

        IconButton(
            onClick = {
                if (value != null) onValueChange(value + 1)
            },
            modifier = Modifier.size(40.dp),
            enabled = incrementEnabled
        ) {
            Icon(
                imageVector = Icons.Rounded.Add,
                contentDescription = stringResource(R.string.stepper_increase),
                tint = if (incrementEnabled) {
                    RiseTheme.colors.icon.neutral
                } else {
                    RiseTheme.colors.btn.neutralBorder
                }
            )
        }
    }
}
