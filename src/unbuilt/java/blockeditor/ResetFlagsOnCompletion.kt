package blockeditor

import d3.gb_2
import l3.y2_2

internal suspend fun resetFlagsOnCompletion(settingsTrigger: gb_2, isImageSettingsVisible: y2_2, activeSettingsSection: y2_2) {
    // Both flags are reset only after p() has returned.
    settingsTrigger.p()
    setVisible(isImageSettingsVisible, false)
    setSection(activeSettingsSection, null)
}
