package app.campaign.analytics

import l3.y2_2

/**
 * Holds the copy dialog's error visibility flag alongside its error message.
 */
internal data class CopyDialogState(
    val showErrorMessage: y2_2,
    val errorMessage: y2_2,
)
