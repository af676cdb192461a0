/*
 * Closes the image settings sheet and then clears its visibility flag and selected section.
 */
package blockeditor

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun resetFlagsOnCompletion(settingsTrigger: SheetState, isImageSettingsVisible: MutableState<Boolean>, activeSettingsSection: MutableState<SpacingType?>) {
    // Both flags are reset only after hide() has returned.
    settingsTrigger.hide()
    // A cancellation while hide() suspends skips these assignments, leaving both flags set.
    isImageSettingsVisible.value = false
    activeSettingsSection.value = null
}
