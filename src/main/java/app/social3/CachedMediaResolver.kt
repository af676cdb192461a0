/*
 * Looks for a cached file in the app cache's movies folder under the display name the content
 * resolver gives for the URI. If the file is there, it is renamed to the requested name with its
 * extension kept, and a FileProvider content URI for the renamed file is returned; otherwise the
 * result is null.
 */
package app.social3

import android.app.Application
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import app.util2.getDisplayName
import java.io.File

class CachedMediaResolver(
    private val application: Application
): ReadFileCallback {

    override suspend fun readFile(uri: Uri, name: String): Uri? {
        val contentResolver = application.contentResolver
        val displayName = contentResolver.getDisplayName(uri)

        val file = File(application.cacheDir, Environment.DIRECTORY_MOVIES + "/" + displayName)
        if (file.exists()) {
            val extension = file.extension
            // The extension comes from the cached file, so a cached clip.mp4 asked for as "draft"
            // becomes draft.mp4.
            val renamedFile = File(application.cacheDir, Environment.DIRECTORY_MOVIES + "/" + name + "." + extension)
            file.renameTo(renamedFile)

            return FileProvider.getUriForFile(
                application,
                "${application.applicationContext.packageName}.fileprovider",
                renamedFile
            )
        }
        return null
    }
}
