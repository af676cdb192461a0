/*
 * Saves the first frame of a video as a PNG in the app's cache movies directory and returns a
 * FileProvider content URI for it. MediaMetadataRetriever reads the frame from sourceUri, and the
 * bitmap is written to a file named by storagePath. The file is exposed through the
 * "<package>.fileprovider" authority, which the app must declare for the URI to be built. Errors
 * are logged and returned as failures.
 */
package app.social3

import android.app.Application
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import app.util2.AppLog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Implementation of SaveFileCallback using Android's MediaMetadataRetriever.
 *
 * @param application The application context for accessing cache directory and content resolver
 */
class VideoThumbnailExtractor(
    private val application: Application
) : SaveFileCallback {
    /**
     * Evaluated on each access, so the directory is recreated if the cache was cleared between
     * calls.
     */
    private val moviesCacheDir: File
        get() = File(application.cacheDir, Environment.DIRECTORY_MOVIES).apply {
            if (!exists()) mkdirs()
        }

    override suspend fun saveFile(sourceUri: Uri, storagePath: String): Result<Uri> {
        return try {
            val retriever = MediaMetadataRetriever()

            retriever.use {
                it.setDataSource(application, sourceUri)

                // Extract frame at time 0 (the very first frame of the video)
                val bitmap = it.getFrameAtTime(
                    0,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                ) ?: return Result.failure(
                    IllegalArgumentException("Failed to extract thumbnail from video URI: $sourceUri")
                )

                // storagePath is resolved against the movies cache directory, and any existing
                // file at that path is overwritten.
                val thumbnailFile = File(moviesCacheDir, storagePath)

                try {
                    FileOutputStream(thumbnailFile).use { out ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                        out.flush()
                    }

                    Result.success(
                        FileProvider.getUriForFile(
                            application,
                            "${application.packageName}.fileprovider",
                            thumbnailFile
                        )
                    )
                } catch (e: IOException) {
                    AppLog.logErrorWithException(e, "Failed to save thumbnail bitmap to cache")
                    Result.failure(e)
                } finally {
                    it.release()
                }
            }
        } catch (e: Exception) {
            // Catches failures outside the inner IOException handler, such as setDataSource
            // rejecting the URI or FileProvider refusing a path outside its configured roots.
            AppLog.logErrorWithException(e, "Failed to extract video thumbnail")
            Result.failure(e)
        }
    }
}
