package blockeditor

import d3.gb_2
import l3.y2_2

internal suspend fun resetFlagsOnSignal(
    triggerSettings: gb_2,
    isVisible: y2_2,
    activeSection: y2_2
) {
    // Visibility and section are reset only once p() returns.
    triggerSettings.p()
    setVisible(isVisible, false)
    setSection(activeSection, null)
}
