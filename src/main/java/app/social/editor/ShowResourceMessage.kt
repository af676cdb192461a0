/*
 * Looks up the noticeMessage string resource on each call and shows it through the snackbar host.
 * The call suspends while that snackbar is on screen.
 */
package app.social.editor

import android.content.res.Resources
import app.social.ui.ResourceIdTable
import androidx.compose.material3.SnackbarHostState

class ShowResourceMessage(
    private val host: SnackbarHostState,
    private val resources: Resources,
) {
    suspend operator fun invoke() {
        val message = resources.getString(ResourceIdTable.noticeMessage)
        host.showSnackbar(message)
    }
}
