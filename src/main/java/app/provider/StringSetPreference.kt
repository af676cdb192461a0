/*
 * Binds a nullable string-set key to getStringSet and putStringSet; a null default reads back as
 * null when the key is absent.
 */
package app.provider

import android.content.SharedPreferences

class StringSetPreference(sharedPrefs: SharedPreferences, key: String, default: Set<String>?) :
    Preference<Set<String>?>(
        sharedPrefs,
        key,
        default,
        SharedPreferences::getStringSet,
        SharedPreferences.Editor::putStringSet
    )
