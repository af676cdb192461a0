/*
 * Names an asset license and holds an optional Uri for it.
 */
package ly.img.engine

import android.net.Uri

data class AssetLicense(
    val name: String,
    val uri: Uri?,
)
