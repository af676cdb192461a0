/*
 * Deletes the item behind a content URI string through the content resolver, logging any exception
 * instead of throwing it.
 */
package app.social3

import android.content.ContentResolver
import android.net.Uri
import app.util2.AppLog

class ContentFileDeleter(
    private val contentResolver: ContentResolver
): DeleteItemCallback {

    override suspend fun deleteItem(uri: String) {
        try {
            contentResolver.delete(Uri.parse(uri), null, null)
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Error deleting file: $uri")
        }
    }
}
