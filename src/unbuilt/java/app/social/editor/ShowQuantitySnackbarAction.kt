package app.social.editor

import android.content.res.Resources
import app.social.ui.ResourceIdTable
import app.social.ui.TripleResIds
import d3.fc_2
import d3.nb_2
import d3.wb_2

class ShowQuantitySnackbarAction(
    private val host: wb_2,
    private val resources: Resources,
    private val message: SocialPostViewModel.MessageKey,
    private val viewModel: SocialPostViewModel,
    private val onActionPerformed: () -> Unit,
) {
    suspend operator fun invoke() {
        // Throws ClassCastException unless message is a QuantityMessage.
        val event = message as SocialPostViewModel.MessageKey.QuantityMessage
        // Quantity both selects the plural form and fills the format argument.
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
                duration = nb_2.Indefinite,
            )
        ) {
            // Records the action before running the callback, so it is logged even if the callback
            // throws.
            fc_2.ActionPerformed -> {
                viewModel.recordAction("Social Post Editor")
                onActionPerformed()
            }

            // Dismissal needs no follow-up.
            fc_2.Dismissed -> Unit
        }
    }
}
