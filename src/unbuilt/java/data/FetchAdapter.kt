/*
 * Adapts a lambda into a DataStore CorruptionHandler whose result replaces data found corrupt.
 */
package data

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

class FetchAdapter<T>(private val produceNewData: (CorruptionException) -> T) : CorruptionHandler<T> {
    override suspend fun handleCorruption(request: CorruptionException): T {
        return produceNewData(request)
    }
}
