/*
 * Mutable Compose state for whether the copy error shows and its Int message.
 */
package app.campaign.analytics

import androidx.compose.runtime.MutableState

internal data class CopyDialogState(
    val showErrorMessage: MutableState<Boolean>,
    val errorMessage: MutableState<Int>,
)
