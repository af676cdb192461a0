/*
 * Maps key "w1" to DataStore file "w1.contacts_count_state_pb", which passes the factory's check.
 */
package app.contacts.count

import android.content.Context
import androidx.datastore.dataStoreFile
import java.io.File

fun Context.stateFile(name: String): File =
    dataStoreFile("$name.contacts_count_state_pb")
