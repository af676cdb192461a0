/*
 * Answers whether the file behind a content URI already exists in the app cache, looking it up by
 * its display name.
 */
package app.social3

import android.app.Application
import android.net.Uri
import android.os.Environment
import app.util2.AppLog
import app.util2.getDisplayName
import java.io.File

class CachedFileChecker(private val application: Application) : FetchFeedCallback {

    override suspend fun fetchFeed(url: String): Boolean {
        return try {
            val fname = application.contentResolver.getDisplayName(Uri.parse(url))
            // Only the display name goes into the path, so two sources sharing a name match the
            // same cached file.
            val file = File(application.cacheDir, "${Environment.DIRECTORY_MOVIES}/$fname")
            file.exists()
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Error checking cached file")
            false
        }
    }
}
