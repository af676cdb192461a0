/*
 * Shares two composable button-content lambdas for a RowScope: one shows the platform cancel
 * label, the other the contacts delta action label, each created once and reused.
 */
package app.contacts.delta

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ButtonColors
import androidx.compose.material.Text

internal object DeltaConfigSingletons {
    val cancelButton: @Composable RowScope.(ButtonColors) -> Unit = {
        Text(stringResource(android.R.string.cancel))
    }

    val actionButton: @Composable RowScope.(ButtonColors) -> Unit = {
        Text(stringResource(R.string.contacts_delta_config_action))
    }
}
