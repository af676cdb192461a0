/*
 * Holds one page of found assets with its page index, the total count and optional facet values;
 * nextPage defaults to -1.
 */
package ly.img.engine

data class FindAssetsResult(
    val assets: List<Asset>,
    val currentPage: Int,
    val nextPage: Int = -1,
    val total: Int,
    val facets: Map<String, List<AssetFacetValue>>? = null
)
