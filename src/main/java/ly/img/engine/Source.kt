/*
 * Pairs an Android Uri with an integer width and height.
 */
package ly.img.engine

import android.net.Uri

data class Source(
    val uri: Uri,
    val width: Int,
    val height: Int,
)
