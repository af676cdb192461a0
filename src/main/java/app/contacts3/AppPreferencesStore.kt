/*
 * Saves the toggle state as the contacts permission preference on each toggle.
 */
package app.contacts3

import app.prefs.AppPreferences

internal class AppPreferencesStore(
	private val appPreferences: AppPreferences,
) : ToggleListener {

	override fun onToggle(on: Boolean) {
		appPreferences.setContactsPermission(on)
	}
}
