/*
 * Maps a state name to a DataStore file with a fixed suffix.
 */
package app.contacts.delta

import android.content.Context
import androidx.datastore.dataStoreFile
import java.io.File

internal fun Context.stateFile(name: String): File =
    dataStoreFile("$name.contacts_delta_state_pb")
