/*
 * Hands out a preferences DataStore per file path, creating it lazily through
 * PreferenceDataStoreFactory on first request and returning the cached instance for later requests
 * while its entry is still held.
 */
package app.drasarel

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import java.io.File
import java.util.Collections
import java.util.WeakHashMap

// Caches preferences DataStores by file path.
object DataStoreCache {
    /**
     * The WeakHashMap holds its String keys weakly, and the synchronized wrapper serialises every
     * access.
     */
    private val stores: MutableMap<String, DataStore<Preferences>> = Collections.synchronizedMap(WeakHashMap())

    private fun createDataStore(path: String): DataStore<Preferences> {
        return PreferenceDataStoreFactory.create(
            produceFile = { path.toFile() }
        )
    }

    private fun String.toFile(): File = File(this)

    fun get(filePath: String): DataStore<Preferences> {
        // computeIfAbsent runs under the wrapper's lock, so concurrent callers asking for the same
        // path get a single store.
        return stores.computeIfAbsent(filePath, ::createDataStore)
    }
}
