/*
 * Hides the settings sheet, then clears the visibility flag and the active section.
 */
package blockeditor

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun resetFlagsAfterDelay(
    triggerSettings: SheetState,
    isVisible: MutableState<Boolean>,
    activeSection: MutableState<SpacingType?>
) {
    // The flags are reset only after hide() has returned.
    triggerSettings.hide()
    // If the coroutine is cancelled during hide(), neither flag is cleared.
    isVisible.value = false
    activeSection.value = null
}
