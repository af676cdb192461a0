/*
 * Turns one-off view model events into platform actions: either a notification permission prompt
 * through the Accompanist permission state, or the app's system settings page. An instance is
 * handed to a flow's collect call, which invokes emit once for each event.
 */
package notifications.preferences

import android.content.Context
import android.content.res.Resources
import androidx.compose.material3.SnackbarHostState
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

@OptIn(ExperimentalPermissionsApi::class)
internal class NotificationEventCollector(
    private val launcher: PermissionState?,
    private val context: Context,
    private val scope: CoroutineScope,
    private val resources: Resources,
    private val snackbarHostState: SnackbarHostState
) : FlowCollector<Any> {
    /**
     * Every Action case is handled. A new event type must be added here or the when stops
     * compiling.
     */
    override suspend fun emit(value: Any) {
        // Values that match neither action fall through and have no effect.
        when (value) {
            is NotificationSettingsViewModel.Action.LaunchNotificationPermissionPrompt -> {
                // The launcher is null when the caller created no permission state, and then the
                // prompt request is skipped.
                launcher?.launchPermissionRequest()
            }
            is NotificationSettingsViewModel.Action.GoToAppSettings -> {
                launchAppSettings(context)
            }
        }
    }
}
