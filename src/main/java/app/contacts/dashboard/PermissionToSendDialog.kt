package app.contacts.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.material.AlertDialog
import androidx.compose.material.TextButton
import androidx.compose.runtime.saveable.rememberSaveable

/**
 * The permission-to-send dialog.
 *
 * When [PermissionToSendDialogState.state] is [PermissionToSendDialogState.State.PerformAction]
 * the message is dispatched via [onConfirmation] and the dialog hides itself.
 */
@Composable
fun PermissionToSendDialog(
    dialogState: PermissionToSendDialogState,
    onDecline: (url: String?) -> Unit = {},
    onConfirmation: (message: String?, actionLabel: String?) -> Unit = { _, _ -> }
) {
    when (dialogState.state) {
        // Confirm sends and hides; dismiss only hands the policy link (the title) to the caller, so the dialog stays
        // Visible until the caller hides it. Tapping outside hides without calling onDecline.
        PermissionToSendDialogState.State.Visible -> AlertDialog(
            onDismissRequest = { dialogState.hide() },
            confirmButton = {
                TextButton(
                    onClick = {
                        onConfirmation(dialogState.message, dialogState.actionLabel)
                        dialogState.hide()
                    },
                    content = PermissionToSendDialogComposables.confirmButtonContent
                )
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        onDecline(dialogState.title)
                    },
                    content = PermissionToSendDialogComposables.dismissButtonContent
                )
            },
            title = PermissionToSendDialogComposables.dialogBodyContent,
            text = PermissionToSendDialogComposables.dialogFooterContent
        )

        // This runs during composition, so hide() follows at once to keep a later recomposition
        // from sending again.
        PermissionToSendDialogState.State.PerformAction -> {
            onConfirmation(dialogState.message, dialogState.actionLabel)
            dialogState.hide()
        }

        PermissionToSendDialogState.State.Hidden -> Unit
    }
}

/**
 * The arguments only seed the first creation; after that the saved state is restored and new
 * arguments are ignored.
 */
@Composable
fun rememberPermissionToSendDialogState(
    message: String?,
    state: PermissionToSendDialogState.State = PermissionToSendDialogState.State.Hidden
): PermissionToSendDialogState = rememberSaveable(
    saver = PermissionToSendDialogState.Saver
) {
    PermissionToSendDialogState(state, message, null, null)
}
