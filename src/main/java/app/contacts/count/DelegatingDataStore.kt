package app.contacts.count

import androidx.datastore.core.DataStore

/**
 * Wraps a [DataStore] and forwards every call to [delegate].
 */
internal class DelegatingDataStore<T : Any>(
    private val delegate : DataStore<T>
) : DataStore<T> by delegate
