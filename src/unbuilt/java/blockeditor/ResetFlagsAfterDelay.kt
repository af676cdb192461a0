package blockeditor

import d3.gb_2
import l3.y2_2

internal suspend fun resetFlagsAfterDelay(
    triggerSettings: gb_2,
    isVisible: y2_2,
    activeSection: y2_2
) {
    // The flags are reset only after p() has returned.
    triggerSettings.p()
    setVisible(isVisible, false)
    setSection(activeSection, null)
}
