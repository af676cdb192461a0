/*
 * Wraps StateConfirmAlertDialog, building its UiState from plain texts and passing the three
 * actions through.
 */
package dialogs

import androidx.compose.runtime.Composable
import app.compose.StateConfirmAlertDialog
import app.compose.UiState

/** A two-button confirmation dialog; a tap outside or back calls [dismissAction]. */
@Composable
fun showConfirmationDialog(
    title: String,
    message: String,
    positiveText: String,
    negativeText: String,
    dismissAction: () -> Unit,
    positiveAction: () -> Unit,
    negativeAction: () -> Unit,
) {
    // Because show is always true here, the caller hides the dialog only by no longer composing
    // this function.
    StateConfirmAlertDialog(
        state = UiState.Active(title, message, positiveText, negativeText, show = true),
        onPositiveAction = positiveAction,
        onDismiss = dismissAction,
        onNegativeAction = negativeAction,
    )
}
