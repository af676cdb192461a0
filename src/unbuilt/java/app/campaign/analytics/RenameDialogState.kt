package app.campaign.analytics

import l3.y2_2

/**
 * Same shape as CopyDialogState, but used only by the rename dialog.
 */
internal data class RenameDialogState(
    val showErrorMessage: y2_2,
    val errorMessage: y2_2,
)
