/*
 * Passes updateData and data straight to the wrapped DataStore, adding no behaviour of its own.
 */
package app.contacts.delta

import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.Flow

class ForwardingDataStore<T>(
    private val delegate: DataStore<T>,
) : DataStore<T> {
    override suspend fun updateData(transform: suspend (t: T) -> T): T {
        return delegate.updateData(transform)
    }

    override val data: Flow<T> get() = delegate.data
}
