/*
 * Optional asset-fetch settings; locale defaults to null, so FetchAssetOptions() sets none.
 */
package ly.img.engine

data class FetchAssetOptions(
    val locale: String? = null,
)
