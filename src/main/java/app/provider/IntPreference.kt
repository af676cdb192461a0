/*
 * Binds an int key to SharedPreferences.getInt and Editor.putInt with a fixed default.
 */
package app.provider

import android.content.SharedPreferences

class IntPreference(sharedPrefs: SharedPreferences, key: String, default: Int) :
    Preference<Int>(sharedPrefs, key, default, SharedPreferences::getInt, SharedPreferences.Editor::putInt)
