/*
 * Maps a MessageSeverity to a fixed container colour and renders whichever message the
 * SnackbarHostState currently shows as a Material 3 Snackbar with white content. The host decides
 * which queued message is visible; this composable only draws it.
 */
package app.design

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.melvevex.toolkit.R

/**
 * Shows the messages queued on [snackbarHostState] as an in-app banner coloured by [severity]; a
 * [dismissible] banner has a close action that calls [onDismiss].
 */
@Composable
fun SnackbarInAppNotification(
    snackbarHostState: SnackbarHostState,
    modifier: Modifier = Modifier,
    severity: MessageSeverity = MessageSeverity.INFORMATION,
    dismissible: Boolean = false,
    onDismiss: () -> Unit = {},
) {
    // The when is an expression over the enum, so it must be exhaustive: adding a severity
    // constant without a colour here fails to compile.
    val background = when (severity) {
        MessageSeverity.ERROR -> Color(0xFFD92D20)
        MessageSeverity.WARNING -> Color(0xFFB54708)
        MessageSeverity.SUCCESS -> Color(0xFF057A55)
        MessageSeverity.INFORMATION -> Color(0xFF313B4D)
    }
    // The content lambda runs for each message the host shows, and data carries that message's
    // visuals.
    SnackbarHost(hostState = snackbarHostState, modifier = modifier) { data ->
        Snackbar(
            containerColor = background,
            contentColor = Color.White,
            action = if (dismissible) {
                { TextButton(onClick = onDismiss) { Text(stringResource(R.string.close), color = Color.White) } }
            } else {
                // With no action slot the Snackbar shows only its text, so a non-dismissible
                // banner offers no close button and never calls onDismiss.
                null
            },
        ) {
            // An action label is joined to the message as a second line of text, not shown as a
            // button; for example, message "Saved" with label "Undo" renders as "Saved\nUndo".
            Text(listOfNotNull(data.visuals.message, data.visuals.actionLabel).joinToString("\n"))
        }
    }
}
