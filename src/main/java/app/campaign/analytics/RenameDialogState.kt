/*
 * Mutable Compose state for whether the rename error shows and its Int message.
 */
package app.campaign.analytics

import androidx.compose.runtime.MutableState

internal data class RenameDialogState(
    val showErrorMessage: MutableState<Boolean>,
    val errorMessage: MutableState<Int>,
)
