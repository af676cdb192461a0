/*
 * A text button with an add icon and the create-new-list text; it calls onClick when tapped and
 * applies the caller's modifier.
 */
package app.contacts.dashboard

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.melvevex.toolkit.R

/** The "create new list" action above the lists of a list picker. */
@Composable
fun CreateContactListButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    TextButton(onClick = onClick, modifier = modifier) {
        // The icon has no content description, since the text beside it already names the action.
        Icon(Icons.Default.Add, contentDescription = null)
        Text(stringResource(R.string.create_new_list))
    }
}
