/*
 * Adapts AppPreferences to NotificationPermissionPromptUseCase, reading and writing its
 * promptedForNotificationPermission flag directly with no state of its own.
 */
package app.settings2

import app.prefs.AppPreferences

/**
 * A wrapper to provide [AppPreferences] through [NotificationPermissionPromptUseCase].
 */
class AppPreferencesWrapper(private val appPreferences: AppPreferences) : NotificationPermissionPromptUseCase {
    override fun wasEverPrompted(): Boolean {
        return appPreferences.promptedForNotificationPermission
    }

    override fun setWasEverPrompted(value: Boolean) {
        appPreferences.promptedForNotificationPermission = value
    }
}
