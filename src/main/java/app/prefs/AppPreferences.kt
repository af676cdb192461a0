/*
 * Exposes app-wide settings stored in SharedPreferences as typed properties. Each property has a
 * fixed key and a default that is returned when the key is absent. Setters write through an editor
 * with apply(), so the stored value changes at once in memory while the disk write happens in the
 * background. Enum settings are stored as ordinals and read back by index, so the order of enum
 * entries is part of the stored format.
 */
package app.prefs

import android.content.SharedPreferences
import app.library.upload.SortOrder
import app.library2.ViewMode as DisplayType
import app.social.ui.SocialAppPreferences

class AppPreferences(private val preferences: SharedPreferences) : SocialAppPreferences {

    /**
     * Returns an empty string, not null, when the key is absent, even though the type allows null.
     */
    val referralId: String?
        get() = preferences.getString("referral_id", "")

    /**
     * Denotes if the branch test mode is enabled.
     */
    val branchTestMode: Boolean
        get() = preferences.getBoolean("branch_test_mode", false)

    /**
     * Reads -1 when no version has been stored.
     */
    var databaseVersion: Int
        get() = preferences.getInt("database_version_key", -1)
        set(version) {
            val editor = preferences.edit()
            editor.putInt("database_version_key", version)
            editor.apply()
        }

    val debugToolSocialTooltip: Boolean
        get() = preferences.getBoolean("debug_tool_social_tooltip", false)

    /**
     * Implements SocialAppPreferences and falls back to "Public" when nothing is stored.
     */
    override var debugDefaultEnvironment: String?
        get() = preferences.getString("debug_default_environment", "Public")
        set(value) {
            val editor = preferences.edit()
            editor.putString("debug_default_environment", value)
            editor.apply()
        }

    var firstLaunchTimeStamp: Long
        get() = preferences.getLong("first_launch_time_stamp", 0)
        set(timestamp) {
            val editor = preferences.edit()
            editor.putLong("first_launch_time_stamp", timestamp)
            editor.apply()
        }

    var imagePickerDisplay: DisplayType
        get() {
            val index = preferences.getInt("image_picker_display", 0)
            // The default index 0 picks the first DisplayType entry. A stored index outside the
            // entries range makes this lookup throw IndexOutOfBoundsException.
            return DisplayType.entries[index]
        }
        set(imagePickerDisplayType) {
            val editor = preferences.edit()
            // Stores the ordinal, so inserting or reordering DisplayType entries changes which
            // value an existing stored number maps to.
            editor.putInt("image_picker_display", imagePickerDisplayType.ordinal)
            editor.apply()
        }

    var fileSortOrder: SortOrder
        get() {
            // The default index is 1, so with no stored value the second SortOrder entry is used,
            // not the first.
            val index = preferences.getInt("file_sort_order", 1)
            return SortOrder.entries[index]
        }
        set(fileSortOrder) {
            val editor = preferences.edit()
            editor.putInt("file_sort_order", fileSortOrder.ordinal)
            editor.apply()
        }

    val interstitialOverlay: Boolean
        get() = preferences.getBoolean("interstitial_overlay", false)

    /**
     * Null until a version has been written.
     */
    var applicationVersion: String?
        get() = preferences.getString("application_version", null)
        set(value) {
            val editor = preferences.edit()
            editor.putString("application_version", value)
            editor.apply()
        }

    /** Marks whether this launch is the first since the app's version changed. */
    fun setVersionUpdated(updated: Boolean) {
        preferences.edit().putBoolean("version_updated", updated).apply()
    }

    /**
     * Shorthand that clears the version_updated flag.
     */
    fun onVersionUnchanged() = setVersionUpdated(false)

    val defaultLocalNotificationsDelayMinutes: Long
        get() = preferences.getLong("default_local_notifications_delay_minutes_key", 0)

    var needsVacuumDatabase: Boolean
        get() = preferences.getBoolean("needs_vacuum_database_key", false)
        set(needed) {
            val editor = preferences.edit()
            editor.putBoolean("needs_vacuum_database_key", needed)
            editor.apply()
        }

    /**
     * Defaults to true, so every read returns true until something writes false.
     */
    var firstAppLaunch: Boolean
        get() = preferences.getBoolean("first_app_launch", true)
        set(value) {
            val editor = preferences.edit()
            editor.putBoolean("first_app_launch", value)
            editor.apply()
        }

    /**
     * Write-only here, because this class has no getter for contacts_permission.
     */
    fun setContactsPermission(value: Boolean) {
        val edit = preferences.edit()
        edit.putBoolean("contacts_permission", value)
        edit.apply()
    }

    var promptedForNotificationPermission: Boolean
        get() = preferences.getBoolean("prompted_for_notification_permission", false)
        set(promptedForPermission) {
            val editor = preferences.edit()
            editor.putBoolean("prompted_for_notification_permission", promptedForPermission)
            editor.apply()
        }

    var pushToken: String?
        get() = preferences.getString("push_token", null)
        set(pushToken) {
            val editor = preferences.edit()
            editor.putString("push_token", pushToken)
            editor.apply()
        }

    /**
     * Defaults to true, so the help is shown until it is turned off. The same holds for
     * showSocialTooltip below.
     */
    var showBusinessCardScannerHelp: Boolean
        get() = preferences.getBoolean("show_business_card_scanner_help", true)
        set(show) {
            val editor = preferences.edit()
            editor.putBoolean("show_business_card_scanner_help", show)
            editor.apply()
        }

    var showSocialTooltip: Boolean
        get() = preferences.getBoolean("show_social_tooltip", true)
        set(show) {
            val editor = preferences.edit()
            editor.putBoolean("show_social_tooltip", show)
            editor.apply()
        }

    companion object
}
