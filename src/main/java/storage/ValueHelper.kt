package storage

import androidx.datastore.preferences.core.Preferences

/**
 * Returns defaultValue whenever get(key) is null, so a stored null also yields the default.
 */
fun <T> Preferences.getOrDefault(key: Preferences.Key<T>, defaultValue: T): T {
    return get(key) ?: defaultValue
}
