/*
 * The tooltip shows if either the user or the debug preference is set; setEnabled changes only the
 * user preference.
 */
package app.social3

import app.prefs.AppPreferences

class TooltipUseCase(
    private val appPreferences: AppPreferences
) : ToggleCallback {

    override fun isEnabled(): Boolean {
        return appPreferences.showSocialTooltip || appPreferences.debugToolSocialTooltip
    }

    override fun setEnabled(enabled: Boolean) {
        appPreferences.showSocialTooltip = enabled
    }
}
