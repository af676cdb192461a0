/*
 * Shows a short snackbar for a failed account connection by resolving the effect's message and
 * title resource ids to strings, with the title passed in showSnackbar's action-label position.
 */
package app.social4

import android.content.res.Resources
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

class AccountErrorSnackbarEffect(
    private val snackbarHostState: SnackbarHostState,
    private val resources: Resources,
    private val effect: SocialAccountsViewModel2.SocialAccountEffect.ConnectSocialAccountFailure,
) {
    suspend fun invoke() {
        val msg = resources.getString(effect.messageId)
        val title = resources.getString(effect.titleId)
        snackbarHostState.showSnackbar(msg, title, duration = SnackbarDuration.Short)
    }
}
