/*
 * Hides the given sheet and afterwards clears the visible flag and the active section.
 */
package blockeditor

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun resetFlagsOnSignal(
    triggerSettings: SheetState,
    isVisible: MutableState<Boolean>,
    activeSection: MutableState<SpacingType?>
) {
    // Visibility and section are reset only once hide() returns.
    triggerSettings.hide()
    // If hide() is cancelled, these lines never run and both flags keep their values.
    isVisible.value = false
    activeSection.value = null
}
