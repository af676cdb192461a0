package app.contacts3

import android.content.SharedPreferences

/** Keeps whether the user confirmed they have permission to send to the contacts they add. */
class PermissionsToSendUseCase(private val preferences: SharedPreferences) {

    fun setAcknowledged(acknowledged: Boolean) {
        preferences.edit().putBoolean("permission_to_send_acknowledged", acknowledged).apply()
    }
}
