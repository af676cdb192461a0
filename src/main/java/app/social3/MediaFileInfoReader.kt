/*
 * Builds a MediaFileInfo for a content uri from two sources. The content resolver gives the size,
 * display name and MIME type. MediaMetadataRetriever gives the duration, frame size, rotation and
 * frame rate, and also the MIME type when the resolver has none.
 */
package app.social3

import android.app.Application
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.OpenableColumns
import app.util2.getDisplayName
import social2.MediaFileInfo

/** Reads a picked video's name, size, type, duration, frame size, rotation and frame rate (SocialVideoUseCases.getMediaFileInfo). */
class MediaFileInfoReader(private val application: Application) : UploadFileCallback {

    /**
     * Any exception, such as setDataSource failing on an unreadable uri, becomes a failed Result.
     */
    override suspend fun uploadFile(uri: Uri): Result<MediaFileInfo> = runCatching {
        val resolver = application.contentResolver
        // The size is null when the query returns no cursor, no row or a null SIZE column.
        val size = resolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) it.getLong(0) else null
        }
        MediaMetadataRetriever().use { retriever ->
            retriever.setDataSource(application, uri)
            fun read(key: Int) = retriever.extractMetadata(key)
            // A missing key or a value that does not parse gives null for that field, not a
            // failure. For example, a duration of "abc" yields null.
            MediaFileInfo(
                uri = uri,
                fileName = resolver.getDisplayName(uri),
                fileSize = size,
                mimeType = resolver.getType(uri) ?: read(MediaMetadataRetriever.METADATA_KEY_MIMETYPE),
                durationMillis = read(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull(),
                width = read(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull(),
                height = read(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull(),
                rotation = read(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.toIntOrNull(),
                frameRate = read(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE)?.toFloatOrNull(),
            )
        }
    }
}
