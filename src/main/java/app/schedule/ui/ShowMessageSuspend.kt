/*
 * Looks up the featuresNotEnabled_email string on every call and shows it in the snackbar host,
 * suspending until showSnackbar returns.
 */
package app.schedule.ui

import android.content.res.Resources
import androidx.compose.material3.SnackbarHostState
import app.di3.ResourceIdTable

class ShowMessageSuspend(
    private val hostState: SnackbarHostState,
    private val resources: Resources
) {
    suspend operator fun invoke() {
        val message = resources.getString(ResourceIdTable.featuresNotEnabled_email)
        hostState.showSnackbar(message = message)
    }
}
