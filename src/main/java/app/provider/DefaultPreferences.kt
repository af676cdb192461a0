/*
 * Wraps the application's default SharedPreferences, one store shared by all accounts, behind a
 * distinct type with the same delegate-only members as AccountPreferences.
 */
package app.provider

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * The second parameter defaults to the default store, but any SharedPreferences may be passed in
 * its place, and every call then goes to that one.
 */
class DefaultPreferences(
    application: Application,
    private val sharedPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(application)
) : SharedPreferences {

    override fun contains(key: String?): Boolean {
        return sharedPreferences.contains(key)
    }

    override fun edit(): SharedPreferences.Editor {
        // Edits go to the single app-wide store, so a key written here is not scoped to any
        // account.
        return sharedPreferences.edit()
    }

    override fun getAll(): MutableMap<String, *> {
        return sharedPreferences.all
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defValue)
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        return sharedPreferences.getFloat(key, defValue)
    }

    override fun getInt(key: String?, defValue: Int): Int {
        return sharedPreferences.getInt(key, defValue)
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return sharedPreferences.getLong(key, defValue)
    }

    override fun getString(key: String?, defValue: String?): String? {
        return sharedPreferences.getString(key, defValue)
    }

    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? {
        // If the key is absent, defValues itself is returned, which may be null.
        return sharedPreferences.getStringSet(key, defValues)
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
