package app.util2

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Creates a file name from a timestamp (defaults to the current time). Optionally
 * specify prefix (defaults to "IMG_") or custom file extension
 */
fun createTimestampFileName(
    prefix: String = "IMG_",
    date: Date = Date(),
    fileType: String = ".jpg"
): String {
    // An empty prefix or extension throws IllegalArgumentException.
    require(prefix.isNotEmpty())
    require(fileType.isNotEmpty())

    // Seconds resolution, so calls within the same second produce the same name.
    val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
    val timeStamp: String = sdf.format(date)
    // "jpg" and ".jpg" both give ".jpg".
    val ext = if (fileType.startsWith(".")) fileType else ".$fileType"
    return "${prefix}${timeStamp}${ext}"
}
