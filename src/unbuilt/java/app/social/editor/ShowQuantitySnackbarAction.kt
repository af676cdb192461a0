/*
 * Shows a plural message with an action button for a QuantityMessage and waits for the user's
 * response. Because the duration is indefinite, the call stays suspended until the action is
 * pressed or the snackbar is dismissed. Only the action branch has side effects: it records the
 * action on the view model, then calls the callback.
 */
package app.social.editor

import android.content.res.Resources
import app.social.ui.ResourceIdTable
import app.social.ui.TripleResIds
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

class ShowQuantitySnackbarAction(
    private val host: SnackbarHostState,
    private val resources: Resources,
    private val message: SocialPostViewModel.MessageKey,
    private val viewModel: SocialPostViewModel,
    private val onActionPerformed: () -> Unit,
) {
    suspend operator fun invoke() {
        // Any message other than QuantityMessage makes this cast throw ClassCastException.
        val event = message as SocialPostViewModel.MessageKey.QuantityMessage
        // The quantity both selects the plural form and fills the format argument; this local
        // shadows the message property.
        val message = resources.getQuantityString(
            TripleResIds.quantityActionMessagePlural,
            event.quantity,
            event.quantity,
        )
        val actionLabel = resources.getString(ResourceIdTable.quantityActionLabel)

        when (
            host.showSnackbar(
                message = message,
                actionLabel = actionLabel,
                duration = SnackbarDuration.Indefinite,
            )
        ) {
            // The action is recorded on the view model before onActionPerformed runs.
            SnackbarResult.ActionPerformed -> {
                viewModel.recordAction("Social Post Editor")
                onActionPerformed()
            }

            // A dismissal does nothing.
            SnackbarResult.Dismissed -> Unit
        }
    }
}
