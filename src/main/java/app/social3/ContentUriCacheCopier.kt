package app.social3

import android.app.Application
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import app.util2.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Copies a picked gallery video into the cache's movies folder under [fileName] and answers its FileProvider
 * uri, or null when the copy fails (SocialVideoUseCases.copyContentUriToCacheUseCase).
 */
class ContentUriCacheCopier(private val application: Application) : SharePhotoCallback {

    override suspend fun sharePhoto(uri: Uri, fileName: String): Uri? = withContext(Dispatchers.IO) {
        try {
            val file = File(File(application.cacheDir, Environment.DIRECTORY_MOVIES).apply { mkdirs() }, fileName)
            application.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            } ?: return@withContext null
            FileProvider.getUriForFile(application, "${application.packageName}.fileprovider", file)
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Failed to copy the video to the cache")
            null
        }
    }
}
