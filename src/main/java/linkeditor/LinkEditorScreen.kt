/*
 * Lets the user edit one link's address and type, then saves by placing a new EditableLink in the
 * previous back stack entry's saved state. Address and type live in rememberSaveable state seeded
 * from the link, so edits survive recomposition and configuration changes. Every other field is
 * copied from the incoming link.
 */
package linkeditor

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.link.LinkType
import app.linkeditor.EditableLink
import com.melvevex.toolkit.R

/**
 * The editor's link screen: the link's address and, among the link's valid types, its type. Save
 * hands the edited link back to the previous screen as "updatedLink" (segmentation and text kept);
 * close leaves it unchanged.
 */
@Composable
fun linkEditorScreen(navController: NavController, link: EditableLink) {
    // Seeded from link.normalizedUri, so saving without typing stores that value as the address.
    var uri by rememberSaveable { mutableStateOf(link.normalizedUri) }
    // If link.type is not among validLinkTypes, no row shows as selected until the user picks one.
    var type by rememberSaveable { mutableStateOf(link.type) }
    Column(Modifier.fillMaxWidth()) {
        // Save writes "updatedLink" before popping, while previousBackStackEntry still names the
        // screen beneath. With no such entry the edit is dropped, but the screen still pops.
        TopAppBar(
            title = { Text(stringResource(R.string.link_editor_title)) },
            navigationIcon = {
                IconButton(onClick = { navController.popBackStack() }) { Icon(Icons.Filled.Close, contentDescription = null) }
            },
            actions = {
                IconButton(modifier = Modifier.testTag("link_save"), onClick = {
                    val updated = EditableLink(
                        uri, type, link.validLinkTypes, link.segmentationId, link.segmentationAction,
                        link.segmentationEnabled, link.text,
                    )
                    navController.previousBackStackEntry?.savedStateHandle?.set("updatedLink", updated)
                    navController.popBackStack()
                }) { Icon(Icons.Filled.Check, contentDescription = null) }
            },
        )
        // Each keystroke replaces uri, and save passes it on exactly as typed.
        OutlinedTextField(
            value = uri,
            onValueChange = { uri = it },
            label = { Text(stringResource(R.string.link_editor_address)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(16.dp).testTag("link_uri"),
        )
        // Shows one row per valid type. An empty list shows no rows, and save then keeps the
        // starting type.
        for (candidate: LinkType in link.validLinkTypes) {
            // The whole row is selectable, so tapping the label selects the type just as the radio
            // button does.
            Row(
                Modifier.fillMaxWidth().selectable(selected = candidate == type, onClick = { type = candidate }).padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(selected = candidate == type, onClick = { type = candidate })
                // The label is built from the enum name, so a constant named WEB_PAGE would read
                // "web page".
                Text(candidate.name.lowercase().replace('_', ' '))
            }
        }
    }
}
