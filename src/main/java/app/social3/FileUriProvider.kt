/*
 * Turns a file name into a shareable content Uri for a file kept in the movies subfolder of the
 * app cache directory.
 */
package app.social3

import android.app.Application
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import java.io.File

class FileUriProvider(private val application: Application): ResolveUriCallback {
     override fun resolveUri(fileName:String): Uri? {
        val videoFile = File(
            application.cacheDir,
            "${Environment.DIRECTORY_MOVIES}/$fileName"
        )

        // A missing file yields null, so callers must handle that case; the authority is the
        // package name plus .fileprovider.
        if (videoFile.exists()) {
            return FileProvider.getUriForFile(
                application,
                "${application.applicationContext.packageName}.fileprovider",
                videoFile
            )
        }
        return null
    }
}
