package app.settings2

import app.prefs.AppPreferences

/**
 * A wrapper to provide [AppPreferences] through [AppLoginUseCase].
 */
class AppPreferencesWrapper(private val appPreferences: AppPreferences) : AppLoginUseCase {
    /**
     * Backed directly by the notification-permission prompt flag; every read and write goes to
     * preferences.
     */
    override var isEnabled: Boolean
        get() {
            return appPreferences.getPromptedForNotificationPermission()
        }
        set(value) {
            appPreferences.setPromptedForNotificationPermission(value)
        }
}
