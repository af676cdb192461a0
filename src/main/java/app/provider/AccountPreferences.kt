/*
 * Wraps one account's SharedPreferences file behind its own type, so code such as
 * AccountPreferenceFactory can require the account store and cannot be handed the app-wide
 * DefaultPreferences by mistake.
 */
package app.provider

import android.app.Application
import android.content.SharedPreferences
import com.melvevex.appconnect.Account

// By default the preferences live in a file of their own for each account.
class AccountPreferences(
    account: Account,
    application: Application,
    private val sharedPreferences: SharedPreferences =
        application.getSharedPreferences(account.username + "prefs", 0)
) : SharedPreferences {

    /**
     * Every member delegates unchanged to the wrapped preferences, so reads and writes land in
     * that account's file; an account "ann" gives the file "annprefs".
     */
    override fun contains(key: String?): Boolean {
        return sharedPreferences.contains(key)
    }

    override fun edit(): SharedPreferences.Editor {
        // Preference.set writes through this editor and applies it, so its values land in the
        // account file.
        return sharedPreferences.edit()
    }

    override fun getAll(): MutableMap<String, *> {
        // The map comes from the wrapped store, so it holds every key in the account file,
        // including the JSON strings written by ObjectPreference.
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
        return sharedPreferences.getStringSet(key, defValues)
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        // Listeners go on the wrapped store and hear changes made through any editor of this file;
        // this is separate from Preference.observeChanges, which fires only for that instance's
        // own set calls.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
