/*
 * Supplies Glance with the state location and the store for the widget. getLocation and the
 * store's file both come from context.stateFile(fileKey). Each getDataStore call builds a new
 * store through ContactsDeltaStoreFactory, using its default handler, migrations and scope.
 */
package app.contacts.delta

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.glance.state.GlanceStateDefinition
import java.io.File

object StateFileProvider : GlanceStateDefinition<ContactsDeltaState> {
    override fun getLocation(context: Context, fileKey: String): File {
        return context.stateFile(fileKey)
    }

    override suspend fun getDataStore(context: Context, fileKey: String): DataStore<ContactsDeltaState> = ContactsDeltaStoreFactory.create(
        produceFile = { resolveFileInContext(context, fileKey) }
    )

    private fun resolveFileInContext(context: Context, fileKey: String): File {
        return context.stateFile(fileKey)
    }
}
