package app.contacts.delta

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import u2.j
import u2.s0_2
import y1.b4_2

/**
 * Each lambda is created once here, so every use passes the same instance.
 */
internal object DeltaConfigSingletons {
    /**
     * Uses the platform cancel string, so no app resource is needed.
     */
    val cancelButton: @Composable b4_2.(s0_2) -> Unit = {
        j(stringResource(android.R.string.cancel))
    }

    val actionButton: @Composable b4_2.(s0_2) -> Unit = {
        j(stringResource(R.string.contacts_delta_config_action))
    }
}
