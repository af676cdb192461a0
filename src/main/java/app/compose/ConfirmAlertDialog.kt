/*
 * Shows Material 3 confirmation dialogs, either from a UiState value or from plain arguments, and
 * both public functions hand off to one private builder. The saver turns UiState into a list made
 * of a tag followed by the fields, so it can be kept in saved instance state. Restore reads that
 * list by position, so save and restore must keep the same order. Any tag other than "Active"
 * restores as Idle.
 */
package app.compose

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import ui.theme.RiseTheme
import androidx.compose.foundation.layout.fillMaxWidth

// A missing negative action label is stored as an empty string.
val stateSaver = listSaver<UiState, Any>(
    save = { state ->
        when (state) {
            is UiState.Idle -> listOf("Idle")
            is UiState.Active -> listOf(
                "Active",
                state.title,
                state.description,
                state.positiveActionLabel,
                state.negativeActionLabel ?: "",
                state.show
            )
        }
    },
    restore = { list ->
        if (list[0] as String == "Active")
            UiState.Active(
                title = list[1] as String,
                description = list[2] as String,
                positiveActionLabel = list[3] as String,
                negativeActionLabel = (list[4] as String).ifEmpty { null },
                show = list[5] as Boolean
            )
        else
            UiState.Idle
    }
)

/**
 * onNegativeAction defaults to onDismiss, so the negative button acts like a dismiss unless the
 * caller passes its own handler.
 */
@Composable
fun StateConfirmAlertDialog(
    state: UiState,
    onPositiveAction: () -> Unit,
    onDismiss: () -> Unit,
    onNegativeAction: () -> Unit = onDismiss
) {
    // When the state is Idle or show is false, nothing is emitted. Hiding the dialog means
    // changing the state; the dialog never closes itself.
    if (state is UiState.Active && state.show) {
        // A null negativeActionLabel here leaves the dialog with only the positive button.
        internalAlertDialog(
            state.title,
            state.description,
            state.positiveActionLabel,
            state.negativeActionLabel,
            onPositiveAction,
            onDismiss,
            onNegativeAction
        )
    }
}

/**
 * A single-button acknowledgement dialog. onDismiss serves as the positive, dismiss-request and
 * negative handler, so pressing the button, tapping outside and pressing back all lead to the same
 * callback.
 */
@Composable
fun ConfirmAlertDialog(
    title: String,
    message: String,
    buttonLabel: String,
    onDismiss: () -> Unit
) {
    // Passing null as the negative label means the unused negative handler never has a button to
    // trigger it.
    internalAlertDialog(
        title,
        message,
        buttonLabel,
        null,
        onDismiss,
        onDismiss,
        onDismiss
    )
}

/**
 * Shared builder for both entry points. onDismissRequest is called on back press or on a tap
 * outside the dialog; the caller decides whether to stop composing it.
 */
@Composable
private fun internalAlertDialog(
    title: String,
    message: String,
    positiveActionLabel: String,
    negativeActionLabel: String? = null,
    onPositiveAction: () -> Unit,
    onDismiss: () -> Unit,
    onNegativeAction: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onPositiveAction) {
                Text(text = positiveActionLabel)
            }
        },
        dismissButton = {
            if (negativeActionLabel != null) {
                // The TextButton exists only when a label is present. Otherwise the dismiss slot
                // stays empty and onNegativeAction cannot be reached.
                TextButton(onClick = onNegativeAction) {
                    Text(text = negativeActionLabel)
                }
            }
        },
        title = {
            Text(
                text = title,
                fontWeight = FontWeight.SemiBold,
                style = RiseTheme.typography.title
            )
        },
        text = {
            Text(
                text = message,
                modifier = Modifier.fillMaxWidth(),
                style = RiseTheme.typography.body,
                textAlign = TextAlign.Start
            )
        }
    )
}
