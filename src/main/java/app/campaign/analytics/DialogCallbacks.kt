/*
 * Groups the dismiss and confirm handlers for four dialogs (delete, copy, remove-resend and
 * rename) so they travel together as one value.
 */
package app.campaign.analytics

internal data class DialogCallbacks(
    val onDismissDelete: () -> Unit,
    val onConfirmDelete: () -> Unit,
    val onDismissCopy: () -> Unit,
    val onConfirmCopy: () -> Unit,
    val onDismissRemoveResend: () -> Unit,
    val onConfirmRemoveResend: () -> Unit,
    val onDismissRename: () -> Unit,
    val onConfirmRename: () -> Unit,
)
