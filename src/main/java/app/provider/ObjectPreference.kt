package app.provider

import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter

// Stores the value as JSON through the given adapter.
class ObjectPreference<T>(
    sharedPrefs: SharedPreferences,
    key: String,
    default: () -> T,
    adapter: JsonAdapter<T>
) : Preference<T>(
    sharedPrefs,
    key,
    { default() },
    { prefs, theKey, fallback ->
        prefs.getString(theKey, null)?.let { adapter.fromJson(it) } ?: fallback
    },
    { editor, theKey, value ->
        // A value without JSON form is replaced by the default's JSON
        editor.putString(theKey, adapter.toJson(value) ?: adapter.toJson(default()))
    }
)
