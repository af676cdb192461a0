package app.contacts.dashboard

import androidx.compose.runtime.Composable
import b4.rememberSaveable
import u2.AlertDialog
import u2.TextButton

/**
 * The permission-to-send dialog.
 *
 * When [PermissionToSendDialogState.state] is [PermissionToSendDialogState.State.PerformAction]
 * the message is dispatched via [onConfirmation] and the dialog hides itself.
 */
@Composable
fun PermissionToSendDialog(
    dialogState: PermissionToSendDialogState,
    onDecline: (subscriptionId: String) -> Unit = {},
    onConfirmation: (message: String, actionLabel: String) -> Unit = { _, _ -> }
) {
    when (dialogState.state) {
        // Confirm sends and hides; dismiss only reports the subscription id, so the dialog stays
        // Visible until the caller hides it. Tapping outside hides without calling onDecline.
        PermissionToSendDialogState.State.Visible -> AlertDialog(
            onDismissRequest = { dialogState.hide() },
            confirmButton = {
                TextButton(
                    onClick = {
                        onConfirmation(dialogState.message, dialogState.actionLabel)
                        dialogState.hide()
                    },
                    content = PermissionToSendDialogComposables.instance.confirmButtonContent()
                )
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        onDecline(dialogState.subscriptionId)
                    },
                    content = PermissionToSendDialogComposables.instance.dismissButtonContent()
                )
            },
            title = PermissionToSendDialogComposables.instance.dialogBodyContent(),
            text = PermissionToSendDialogComposables.instance.dialogFooterContent()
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
    message: String,
    state: PermissionToSendDialogState.State = PermissionToSendDialogState.State.Hidden
): PermissionToSendDialogState = rememberSaveable(
    saver = PermissionToSendDialogState.stateSaver
) {
    PermissionToSendDialogState(state, message)
}
