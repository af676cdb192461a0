/*
 * Draws a pill-shaped button with a text label followed by a chevron icon pointing in the caller's
 * chosen direction. The direction picks a drawable id, and all other styling arguments go
 * unchanged to PillButton. PillButton passes its button colors back to the content lambda, so the
 * label and the chevron use the same content color.
 */
package app.contentunavailable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.design.DrawableIds
import pillbutton.ColorRole
import pillbutton.ComponentSize
import pillbutton.PillButton
import androidx.compose.foundation.layout.width

@Composable
fun DropdownPillButton(
    label: String,
    type: ColorRole,
    size: ComponentSize,
    chevronOrientation: Direction,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors? = null,
    border: BorderStroke? = null,
    paddingValues: PaddingValues? = null,
    elevation: ButtonElevation = ButtonDefaults.elevation()
) {
    // The when is an expression with no else branch, so every Direction value needs its own
    // chevron drawable here, and adding a value stops this from compiling until a branch is added.
    val iconRes = when (chevronOrientation) {
        Direction.East -> DrawableIds.chevronEast
        Direction.West -> DrawableIds.chevronWest
        Direction.North -> DrawableIds.chevronNorth
        Direction.South -> DrawableIds.chevronSouth
    }
    // Text color and icon tint both come from the colors handed to the content lambda, read with
    // the same enabled flag, so the label and the chevron change together; the icon gets no
    // content description because the label already names the button.
    PillButton(
        colorRole = type,
        size = size,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        border = border,
        padding = paddingValues,
        elevation = elevation,
        content = { buttonColors ->
            Text(
                text = label,
                color = buttonColors.contentColor(enabled).value
            )
            Spacer(modifier = Modifier.width(8.dp))
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                tint = buttonColors.contentColor(enabled).value
            )
        }
    )
}
