package app.contacts.count

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.glance.state.GlanceStateDefinition
import java.io.File

/**
 * State definition for the contacts count widget.
 * Keeps the widget state in a DataStore file.
 */
object ContactsCountFileProvider : GlanceStateDefinition<ContactsCountState> {
    /**
     * Same path that getDataStore uses, so both refer to one file per widget key.
     */
    override fun getLocation(context: Context, fileKey: String): File =
        context.stateFile(fileKey)

    /**
     * Builds a new store on each call with no corruption handler and no migrations.
     */
    override suspend fun getDataStore(context: Context, fileKey: String): DataStore<ContactsCountState> =
        ContactsCountDataStoreFactory.create(
            produceFile = { context.stateFile(fileKey) },
        )
}
