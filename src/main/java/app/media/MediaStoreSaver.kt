/*
 * Copies a local file into a MediaStore collection and returns whether it succeeded. The new entry
 * is flagged pending while bytes are written, then the flag is cleared with an update. On an
 * IOException the partly written entry is deleted.
 */
package app.media

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.util2.AppLog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

abstract class MediaStoreSaver {

  companion object {
    fun saveToGallery(
      context: Context,
      mediaFile: File,
      mediaFileMetadata: ContentValues,
      destination: Uri
    ): Boolean {
      var pendingUri: Uri? = null
      try {
        val resolver = context.contentResolver
        // While IS_PENDING is 1, other apps do not see the entry, so a half-copied image never
        // appears in the gallery.
        mediaFileMetadata.put(MediaStore.Images.Media.IS_PENDING, 1)
        resolver.insert(destination, mediaFileMetadata)?.let { uri ->
          pendingUri = uri
          resolver.openFileDescriptor(uri, "w", null)?.use { pfd ->
            FileInputStream(mediaFile).use { ins ->
              FileOutputStream(pfd.fileDescriptor).use { out ->
                val buf = ByteArray(DEFAULT_BUFFER_SIZE)
                var len: Int
                // read returns -1 at end of file; each chunk writes only len bytes, so a short
                // final read adds no stale buffer bytes.
                while ((ins.read(buf)).also { len = it } != -1) {
                  out.write(buf, 0, len)
                }
              }
            }
            // Clearing the caller's ContentValues means the update changes only IS_PENDING, not
            // name or path again.
            mediaFileMetadata.clear()
            mediaFileMetadata.put(MediaStore.Images.Media.IS_PENDING, 0)
            resolver.update(uri, mediaFileMetadata, null, null)
          } ?: return false
        } ?: return false

      } catch (ex: IOException) {
        AppLog.logErrorWithException(ex, "Failed to add to device gallery : ${ex}")
        // pendingUri is set only after insert succeeded, so an exception before that deletes
        // nothing.
        pendingUri?.let { context.contentResolver.delete(it, null, null) }
        return false
      }
      return true
    }
  }

}
