/*
 * MediaStore helpers: one registers an existing image file by its path, and the other looks up a
 * readable name for an image Uri, falling back from display name to title to the Uri's last path
 * segment.
 */
package app.util2

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * Inserts: not copies, refers to file path
 */
fun ContentResolver.insertImage(imageFile: File): Uri? {
    // A missing file returns null before anything is written.
    if (!imageFile.exists()) return null
    val values = ContentValues().apply {
        put(MediaStore.MediaColumns.DATA, imageFile.absolutePath)
    }
    return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
}

/**
 * Display name or title of the image, else the last path segment of the uri
 */
fun ContentResolver.getDisplayName(imageUri: Uri): String? {
    query(imageUri,
        arrayOf(MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.TITLE),
        null, null, null
    )?.use { cursor: Cursor ->
        if (cursor.moveToFirst()) {
            // Index 0 is DISPLAY_NAME and index 1 is TITLE, following the projection order; null
            // or empty values fall through to the next choice.
            val nameIdx =
                cursor.getString(0)
            if (!nameIdx.isNullOrEmpty()) {
                return nameIdx
            }
            val titleIdx =
                cursor.getString(1)
            if (!titleIdx.isNullOrEmpty()) {
                return titleIdx
            }
        }
    }
    return imageUri.lastPathSegment
}
