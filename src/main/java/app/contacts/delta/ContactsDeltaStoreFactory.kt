package app.contacts.delta

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Creates [DataStore] instances for [ContactsDeltaState].
 */
object ContactsDeltaStoreFactory {

    /**
     * Creates a [DataStore] for [ContactsDeltaState], wrapped in a [ForwardingDataStore].
     * @param corruptionHandler handler to call when the stored data cannot be read.
     * @param migrations migrations to run before the data is first accessed.
     * @param scope the [CoroutineScope] in which I/O operations and transform functions execute
     * @param produceFile the file the DataStore should use to read and write data.
     */
    fun create(
        corruptionHandler: ReplaceFileCorruptionHandler<ContactsDeltaState>? = null,
        migrations: List<DataMigration<ContactsDeltaState>> = emptyList(),
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
        produceFile: () -> File
    ): DataStore<ContactsDeltaState> {
        // Each call builds a separate store. Unless a scope is passed, it also gets its own IO
        // scope with a SupervisorJob.
        return ForwardingDataStore(
            DataStoreFactory.create(
                serializer = ContactsDeltaStateSerializer,
                corruptionHandler = corruptionHandler,
                migrations = migrations,
                scope = scope
            ) {
                // DataStore runs this lambda when it first needs the file, so a bad path fails on
                // first access, not in create().
                validateFile(produceFile)
            }
        )
    }

    /**
     * @param produceFile the source from which the file is obtained.
     * @throws IllegalStateException if the file does not end with the extension "contacts_delta_state_pb".
     */
    private fun validateFile(produceFile: () -> File): File {
        return produceFile().also {
            // extension is the text after the last dot, without the dot. For example,
            // "w1.contacts_delta_state_pb" passes and "w1.pb" throws.
            check(it.extension == "contacts_delta_state_pb") {
                "File extension for file: $it does not match required extension for ContactsDeltaState file: contacts_delta_state_pb"
            }
        }
    }
}
