/*
 * Context shortcuts that forward to the ContentResolver and Resources extensions of the same
 * names.
 */
package app.util2

import android.content.Context
import android.net.Uri
import java.io.File

fun Context.insertImage(imageFile: File): Uri? =
    contentResolver.insertImage(imageFile)

inline fun Context.dpToPx(dp: Int) = resources.dpToPx(dp)
