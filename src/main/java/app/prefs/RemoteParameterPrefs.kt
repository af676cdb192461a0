/*
 * Reads remote configuration values from SharedPreferences through the Preferences interface. It
 * returns null instead of throwing when a value has a different type. getValue always returns
 * null, and clear does nothing.
 */
package app.prefs

import android.content.SharedPreferences
import app.config.Preferences
import app.util2.AppLog

/**
 * This implementation of the [Preferences] interface reads remote configuration values from
 * shared preferences.
 */
class RemoteParameterPrefs(private val preferences: SharedPreferences) : Preferences {

    override fun getValue(key: String): Any? {
        return null
    }

    override fun getString(key: String): String? {
        try {
            return preferences.getString(key, null)
        } catch (e: ClassCastException) {
            AppLog.logErrorWithException(
                e,
                "Failed to read String remote parameter value ($key) from shared prefs"
            )
        }
        return null
    }

    override fun getBoolean(key: String): Boolean? {
        // Checking contains first makes a missing key return null instead of getBoolean's false
        // default.
        if (preferences.contains(key)) {
            try {
                return preferences.getBoolean(key, false)
            } catch (e: ClassCastException) {
                AppLog.logErrorWithException(
                    e,
                    "Failed to read Boolean remote parameter value ($key) from shared prefs"
                )
            }
        }
        return null
    }

    override fun clear() {
    }
}
