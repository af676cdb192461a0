/*
 * Supplies the icon and text content of two buttons as RowScope composable lambdas, for a caller's
 * button to use as its content slot. Both show the outlined Edit icon beside a medium-weight 16 sp
 * label in the app font. Labels and icon descriptions come from string resources. They differ only
 * in their inner row: the primary keeps its content start-aligned at natural width, while the
 * secondary fills the width and centres vertically.
 */
package app.contactlists

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contacts.StringIds
import ui.theme.appFontFamily

internal object ContactListsComposables {
    val primaryButtonLambda: @Composable (RowScope.() -> Unit) = { PrimaryButtonContent() }
    val secondaryButtonLambda: @Composable (RowScope.() -> Unit) = { SecondaryButtonContent() }

    @Composable
    private fun RowScope.PrimaryButtonContent() {
        // Start arrangement packs the icon and the label together at the leading edge.
        Row(horizontalArrangement = Arrangement.Start) {
            Icon(
                Icons.Outlined.Edit,
                stringResource(StringIds.primaryButtonIconDescription),
                modifier = Modifier.alignByBaseline()
            )
            // Padding of 8 dp before and 16 dp after the label, with none vertically, sets the gap
            // from the icon and the trailing space.
            Text(
                stringResource(StringIds.primaryButtonLabel),
                Modifier.alignByBaseline().padding(8.dp, 0.dp, 16.dp, 0.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = appFontFamily()
            )
        }
    }

    @Composable
    private fun RowScope.SecondaryButtonContent() {
        // Fills the available width. Each child uses alignByBaseline, which takes precedence over
        // the vertical centring for that child.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.Outlined.Edit,
                stringResource(StringIds.secondaryButtonIconDescription),
                modifier = Modifier.alignByBaseline()
            )
            Text(
                stringResource(StringIds.secondaryButtonLabel),
                Modifier.alignByBaseline().padding(8.dp, 0.dp, 16.dp, 0.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = appFontFamily()
            )
        }
    }
}
