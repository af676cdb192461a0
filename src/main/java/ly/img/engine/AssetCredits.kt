package ly.img.engine

import android.net.Uri

/**
 * Credits for an asset: a name is always required, the uri may be null.
 */
data class AssetCredits(
    /** Name attributed as the author of the asset */
    val name: String,
    /** Link to the asset creator website */
    val uri: Uri?,
)
