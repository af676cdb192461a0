/*
 * Resolves the string resource named in a StringResource message and shows it in the snackbar
 * host.
 */
package app.social.editor

import android.content.res.Resources
import androidx.compose.material3.SnackbarHostState

class ShowStringMessage(
    private val host: SnackbarHostState,
    private val resources: Resources,
    private val message: SocialPostViewModel.MessageKey,
) {
    suspend operator fun invoke() {
        // Any other message subtype makes this cast throw ClassCastException.
        val event = message as SocialPostViewModel.MessageKey.StringResource
        val message = resources.getString(event.messageRes)
        host.showSnackbar(message)
    }
}
