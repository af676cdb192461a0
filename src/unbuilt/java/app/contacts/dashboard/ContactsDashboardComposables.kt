/*
 * Defines fixed composable content for the contacts dashboard: three bare icons, three menu rows
 * that pair an outlined icon with a label, an add-button row, and a card holding a translucent
 * column with one FABMenuItem. The menu rows share the OnSecondaryContainer color, a 16dp gap
 * before the label and 16sp text, so those values change together.
 */
package app.contacts.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Share
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.theme.OnSecondaryContainer
import ui.theme.appFontFamily

object ContactsDashboardComposables {

    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it;
     * the next two icons work the same way.
     */
    val menuIconContent: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = null
        )
    }

    val dropdownIconContent: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowDropDown,
            contentDescription = null
        )
    }

    val trailingIconContent: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = null
        )
    }

    /**
     * Renders the Share icon followed by the exportable_list text; the RowScope receiver lets it
     * serve as a menu item's row content.
     */
    val menuItemIconContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Share,
            contentDescription = null,
            tint = OnSecondaryContainer
        )
        Text(
            text = stringResource(R.string.exportable_list),
            modifier = Modifier.padding(start = 16.dp),
            color = OnSecondaryContainer,
            fontSize = 16.sp
        )
    }

    /**
     * Shows the Edit icon followed by the menu_item_label text, in the same layout as the row
     * above.
     */
    val menuItemTextContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Edit,
            contentDescription = null,
            tint = OnSecondaryContainer
        )
        Text(
            text = stringResource(R.string.menu_item_label),
            modifier = Modifier.padding(start = 16.dp),
            color = OnSecondaryContainer,
            fontSize = 16.sp
        )
    }

    /**
     * Shows the Delete icon followed by the days_removed text, in the same layout as the rows
     * above.
     */
    val menuItemSecondaryContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Delete,
            contentDescription = null,
            tint = OnSecondaryContainer
        )
        Text(
            text = stringResource(R.string.days_removed),
            modifier = Modifier.padding(start = 16.dp),
            color = OnSecondaryContainer,
            fontSize = 16.sp
        )
    }

    /**
     * The full-width inner Row takes the whole slot, so the icon and label start at its leading
     * edge instead of being placed by the outer row's arrangement.
     */
    val textButtonContent: @Composable RowScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both children use alignByBaseline, which in a Row overrides CenterVertically for
            // them.
            Icon(
                imageVector = Icons.Outlined.Add,
                contentDescription = stringResource(R.string.text_button_label),
                modifier = Modifier.alignByBaseline()
            )
            // The label sits 8dp from the icon and has 16dp of space after it.
            Text(
                text = stringResource(R.string.text_button_label),
                modifier = Modifier.alignByBaseline().padding(start = 8.dp, end = 16.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = appFontFamily
            )
        }
    }

    private val dividerContent: @Composable () -> Unit = {
        // Translucent backdrop behind the menu entry
        Column(
            modifier = Modifier.background(OnSecondaryContainer.copy(alpha = 0.8f))
        ) {
            // FABMenuItem gets, by position, the must_be_a_valid_email_address string, the Person
            // icon and an empty lambda.
            FABMenuItem(
                stringResource(R.string.must_be_a_valid_email_address),
                Icons.Outlined.Person,
                {}
            )
        }
    }

    /**
     * Object properties initialize in declaration order, so dividerContent must stay declared
     * above this line or it would still be null here.
     */
    private val snackbarContent: @Composable () -> Unit = {
        Card(content = dividerContent)
    }
}
