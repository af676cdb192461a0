package app.account.sync

import android.content.Context
import com.melvevex.appconnect.Account
import java.io.File
import app.util2.AppLog

/**
 * Deletes database files belonging to the provided [account] that live in the same
 * directory as the default database, matched by file name.
 */
fun ToolkitDb.Companion.deleteAccountDatabases(context: Context, account: Account) {
    // Example: username "jo" with environment "qa" matches names containing "jo_qa.sqlite". With a
    // null or empty environment it matches "jo.sqlite".
    val dbFileNameFragment = when {
        account.environment.isNullOrEmpty() -> "${account.username}.sqlite"
        else -> "${account.username}_${account.environment}.sqlite"
    }
    deleteFilesContaining(context, dbFileNameFragment)
}

/**
 * Deletes the database files whose names contain "_emm.db".
 */
fun ToolkitDb.Companion.deleteEmmDatabase(context: Context) {
    deleteFilesContaining(context, "_emm.db")
}

// Internal helpers

private fun deleteFilesContaining(context: Context, nameFragment: String) {
    try {
        // The name only locates the database directory; no such file needs to exist.
        val defaultDbFile = context.getDatabasePath("anything")
        val dbDir = defaultDbFile?.parentFile ?: return

        // Names are matched by substring. A failed delete is logged and the remaining files are
        // still tried. A null listing deletes nothing.
        dbDir.listFiles { _: File, name: String -> name.contains(nameFragment) }?.forEach { file ->
            if (file != null && !file.delete()) {
                AppLog.error("Failed to delete ${file.absolutePath}")
            }
        }
    } catch (e: Exception) {
        // Errors are logged and swallowed, so callers never see them.
        AppLog.logErrorWithException(e, "Failed to delete database files")
    }
}
