/*
 * Converts a file-like Uri to a File and returns null otherwise. fetch casts its input to Uri, so
 * any other type throws ClassCastException.
 */
package app.fetch

import android.net.Uri
import util.getFileNameOrNull
import util.isAndroidResourceUri
import request.FetchOptions
import java.io.File

internal class FileUriFetcher : Fetcher {
    override fun fetch(
        data: Any,
        options: FetchOptions,
    ): Any? = fileFromUri(data as Uri, options)

    fun fileFromUri(
        uri: Uri,
        options: FetchOptions,
    ): File? {
        if (!uri.isFileUri()) return null

        // A file scheme keeps only the path. A Uri with no scheme, such as "/sdcard/a.png", uses
        // its whole string.
        return when (uri.scheme) {
            "file" -> uri.path?.let(::File)
            else -> File(uri.toString())
        }
    }

    private fun Uri.isFileUri(): Boolean =
        !isAndroidResourceUri() &&
            (
                scheme == null ||
                    scheme == "file"
            ) &&
            path.orEmpty().contains('/') &&
            getFileNameOrNull() != null
}
