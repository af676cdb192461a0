/*
 * Asks for a set of runtime permissions once, when the dialog first enters composition, and turns
 * the outcome into one of three callbacks. `dismissCount` counts launched requests. The permission
 * callback reads it to tell the first denial from later ones. A first denial shows a rationale
 * dialog, which offers either a retry or a jump to settings. A retry launches the request again
 * and raises the count, so a second denial goes straight to `onPermissionDenied`.
 * `openAppSettings` and `isPermissionGranted` are helpers for callers.
 */
package app.compose

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import com.melvevex.toolkit.R
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import kotlinx.coroutines.launch

@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun RuntimePermissionDialog(
    manifestPermissions: List<String>,
    rationaleTitle: String,
    rationaleDescription: String,
    rationaleDescriptionGoToSettings: String,
    onPermissionGranted: () -> Unit,
    onPermissionDenied: () -> Unit,
    onGotoSettings: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // 0 before the first launch, 1 once the first request is out, and 2 or more after a retry.
    val dismissCount = remember { mutableIntStateOf(0) }
    val showRationale = remember { mutableStateOf(false) }

    // Create a permission launcher
    val launcher = rememberMultiplePermissionsState(
        manifestPermissions,
        { result: Map<String, Boolean> ->
            if (result.isNotEmpty()) {
                var allGranted = true
                var anyRejected = false
                // A single false value in the result marks the request as rejected.
                for ((_, value) in result) {
                    if (!value) {
                        anyRejected = true
                        allGranted = false
                    }
                }
                if (allGranted) {
                    onPermissionGranted()
                } else if (anyRejected) {
                    // Denied on the first request: explain why the permission is needed
                    if (dismissCount.intValue == 1) {
                        showRationale.value = true
                    } else {
                        // Reached after a retry, when the count is 2 or more. For example, the
                        // first denial sees 1 and shows the rationale. The retry raises the count
                        // to 2, so a second denial ends here.
                        onPermissionDenied()
                    }
                }
            } else {
                // When no permission is necessary, result is empty and onPermissionGranted is called.
                onPermissionGranted()
            }
        },
    )

    val thisDismissCount = dismissCount.intValue
    // The effect restarts every time the count changes. It only launches while the count is 0, so
    // the automatic request fires once. The increment restarts the effect, which then does
    // nothing.
    LaunchedEffect(thisDismissCount) {
        if (dismissCount.intValue == 0) {
            launcher.launchMultiplePermissionRequest()
            coroutineScope.launch {
                dismissCount.intValue = dismissCount.intValue + 1
            }
        }
    }

    if (showRationale.value) {
        // When this is false, the message and positive button switch to the settings path instead
        // of offering a retry.
        val shouldShowRationale = launcher.shouldShowRationale
        val message = if (shouldShowRationale) {
            rationaleDescription
        } else {
            rationaleDescriptionGoToSettings
        }
        ShowRationaleMessage(
            title = rationaleTitle,
            message = message,
            onPermissionDenied = onPermissionDenied,
            onRetry = {
                coroutineScope.launch {
                    launcher.launchMultiplePermissionRequest()
                    dismissCount.intValue = dismissCount.intValue + 1
                }
            },
            onGotoSettings = onGotoSettings,
            showGotoSettings = !shouldShowRationale,
        )
    }
}

@Composable
private fun ShowRationaleMessage(
    title: String,
    message: String,
    onPermissionDenied: () -> Unit,
    onRetry: () -> Unit,
    onGotoSettings: () -> Unit,
    showGotoSettings: Boolean = false,
) {
    // This local flag hides the dialog after any button press or dismissal. The caller's
    // `showRationale` is not reset here.
    val showRationale = remember { mutableStateOf(true) }

    if (showRationale.value) {
        val positiveLabel = if (showGotoSettings) {
            stringResource(R.string.permission_settings_button)
        } else {
            stringResource(R.string.retry)
        }
        val negativeLabel = stringResource(android.R.string.cancel)

        StateConfirmAlertDialog(
            state = UiState.Active(
                title = title,
                description = message,
                positiveActionLabel = positiveLabel,
                negativeActionLabel = negativeLabel,
            ),
            onDismiss = {
                showRationale.value = false
                onPermissionDenied()
            },
            onPositiveAction = {
                showRationale.value = false
                if (showGotoSettings) {
                    onGotoSettings()
                } else {
                    onRetry()
                }
            },
            onNegativeAction = {
                showRationale.value = false
                onPermissionDenied()
            },
        )
    }
}

/**
 * Opens the system details screen for this app, using a `package:` URI built from the context's
 * own package name.
 */
fun Context.openAppSettings() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri = Uri.fromParts("package", packageName, null)
    intent.data = uri
    startActivity(intent)
}

/**
 * Returns true only for `PERMISSION_GRANTED`; every other result counts as not granted.
 */
fun Context.isPermissionGranted(permission: String) =
    ContextCompat.checkSelfPermission(
        this, permission,
    ) == PackageManager.PERMISSION_GRANTED
