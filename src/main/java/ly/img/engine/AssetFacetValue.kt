/*
 * Pairs a facet value with an optional count, which is null when omitted.
 */
package ly.img.engine

data class AssetFacetValue(
    val value: String,
    val count: Int? = null,
)
