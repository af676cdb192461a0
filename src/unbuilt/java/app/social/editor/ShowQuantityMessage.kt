/*
 * Formats a plural string from the quantity in a QuantityResource message and shows it in the
 * snackbar host.
 */
package app.social.editor

import android.content.res.Resources
import app.social.ui.TripleResIds
import androidx.compose.material3.SnackbarHostState

class ShowQuantityMessage(
    private val host: SnackbarHostState,
    private val resources: Resources,
    private val message: SocialPostViewModel.MessageKey,
) {
    suspend operator fun invoke() {
        // Any message that is not a QuantityResource makes this cast throw ClassCastException.
        val event = message as SocialPostViewModel.MessageKey.QuantityResource
        // The quantity is passed twice, once to pick the plural form and once as the format
        // argument. For example, 3 selects the plural form and fills it with 3. This local also
        // shadows the message property.
        val message = resources.getQuantityString(
            TripleResIds.quantityMessagePlural,
            event.quantity,
            event.quantity,
        )
        host.showSnackbar(message)
    }
}
