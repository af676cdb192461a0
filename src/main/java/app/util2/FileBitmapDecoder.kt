/*
 * Decodes a file path into a Bitmap; null if decoding fails.
 */
package app.util2

import android.graphics.Bitmap
import android.graphics.BitmapFactory

class FileBitmapDecoder : BitmapLoader {
    override fun getBitmap(path: String): Bitmap? {
        return BitmapFactory.decodeFile(path)
    }
}
