/*
 * Builds the widget-state DataStore with ContactsCountStateSerializer and wraps it in
 * DelegatingDataStore. A file whose extension is not contacts_count_state_pb is refused when the
 * store asks for it.
 */
package app.contacts.count

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Factory for creating DataStore instances for contacts count widget state.
 */
internal object ContactsCountDataStoreFactory {
    /**
     * By default the store runs on an IO scope with a SupervisorJob, so one failing child job does
     * not cancel the others.
     */
    internal fun create(
        corruptionHandler: ReplaceFileCorruptionHandler<ContactsCountState>? = null,
        migrations: List<DataMigration<ContactsCountState>> = emptyList(),
        scope : CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
        produceFile: () -> File
    ): DataStore<ContactsCountState> =
        DelegatingDataStore(
            DataStoreFactory.create(
                serializer = ContactsCountStateSerializer,
                corruptionHandler = corruptionHandler,
                migrations = migrations,
                scope = scope,
                produceFile = { checkFileExtension(produceFile) },
            )
        )

    /**
     * Runs lazily when the DataStore first opens its file, throwing IllegalStateException on a
     * mismatch. For example, "w1.contacts_count_state_pb" passes, while "w1.pb" fails because its
     * extension is "pb".
     */
    private fun checkFileExtension(produceFile: () -> File): File {
        val file = produceFile()
        val extension = file.extension
        check(extension == "contacts_count_state_pb") {
            "File extension for file: $file does not match required extension for ContactsDeltaState file: contacts_count_state_pb"
        }
        return file
    }
}
