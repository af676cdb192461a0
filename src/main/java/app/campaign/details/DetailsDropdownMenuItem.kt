/*
 * Draws one dropdown menu entry with an icon and a label, both taken from resource ids. The text
 * resource doubles as the icon's content description, and a tap anywhere on the entry calls
 * onClick.
 */
package app.campaign.details

import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun DetailsDropdownMenuItem(
    iconId: Int,
    textId: Int,
    onClick: () -> Unit
){
    DropdownMenuItem(
        onClick = onClick
    ) {
        Icon(painter = painterResource(id = iconId), contentDescription = stringResource(textId))
        // Horizontal padding separates the label from the icon, and long labels wrap to at most
        // two lines.
        Text(text = stringResource(textId), modifier = Modifier.padding(horizontal = 16.dp), maxLines = 2)
    }
}
