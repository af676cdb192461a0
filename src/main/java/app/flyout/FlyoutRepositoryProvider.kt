/*
 * Builds one FlyoutRepository per provider instance, lazily on the first property read, using
 * double-checked locking over a volatile field. The first read takes the application context from
 * the receiving Context and runs the item loader once. It then creates a preferences DataStore on
 * an IO-dispatched supervisor scope and wraps it in the inner implementation. That implementation
 * returns the provider's fixed initial and completed ids and calls the loader again on every
 * getFlyoutIds call. Later reads from any Context return the same instance.
 */
package app.flyout

import android.content.Context
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Flyout repository provider
 */
internal class FlyoutRepositoryProvider(
    private val dataStoreName: String,
    private val inInitialFlyoutId: String,
    private val inCompletedFlyoutId: String,
    private val items: (Context) -> List<FlyoutItem>,
) : ReadOnlyProperty<Context, FlyoutRepository> {
    companion object

    /**
     * Volatile so that a repository assigned inside the lock is visible to the unlocked fast-path
     * read on other threads.
     */
    @Volatile
    private var repository: FlyoutRepository? = null
    private val lock = Any()

    /**
     * Returns flyout repository
     *
     * @param thisRef Context
     * @param property Property metadata
     *
     * @return [FlyoutRepository] instance
     */
    override fun getValue(thisRef: Context, property: KProperty<*>): FlyoutRepository {
        return repository ?: synchronized(lock) {
            // Checked again under the lock so that two threads that both saw null on the fast path
            // still create only one DataStore for the file.
            if (repository == null) {
                val applicationContext = thisRef.applicationContext
                // Invoked once up front; the result is not used
                items(applicationContext)
                val dataStore = PreferenceDataStoreFactory.create(
                    migrations = emptyList(),
                    scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
                    produceFile = { applicationContext.preferencesDataStoreFile(dataStoreName) },
                )
                repository = FlyoutRepositoryImpl(dataStore, applicationContext)
            }
            repository!!
        }
    }

    private inner class FlyoutRepositoryImpl(
        dataStore: DataStore<Preferences>,
        private val context: Context,
    ) : FlyoutRepository(dataStore) {
        override fun getCompletedFlyoutId(): String = inCompletedFlyoutId
        override fun getInitialFlyoutId(): String = inInitialFlyoutId
        override fun getFlyoutIds(): List<FlyoutItem> = items(context)
    }
}
