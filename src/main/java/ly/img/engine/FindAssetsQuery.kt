/*
 * Describes one paged asset search: page size and index, optional text and locale, sort settings,
 * tag and group selection, filters and requested facets. A second constructor takes the sort order
 * as an ordinal and the filters as JSON array text. The private fields turn the typed values back
 * into those two forms.
 */
package ly.img.engine

import org.json.JSONArray

data class FindAssetsQuery(
    val perPage: Int,
    val page: Int,
    val query: String? = null,
    val locale: String? = null,
    val sortingOrder: SortingOrder = SortingOrder.NONE,
    val sortKey: String? = null,
    val sortActiveFirst: Boolean = false,
    val tags: List<String>? = null,
    val groups: List<String>? = null,
    val excludeGroups: List<String>? = null,
    val filter: List<AssetFilter>? = null,
    val facets: List<String>? = null,
) {

    /**
     * Converts by position: sortingOrder 0 picks the first SortingOrder constant, and an index
     * past the last throws. A null filterJson gives a null filter, while malformed JSON makes
     * JSONArray throw.
     */
    constructor(
        perPage: Int,
        page: Int,
        query: String?,
        locale: String?,
        sortingOrder: Int,
        sortKey: String?,
        sortActiveFirst: Boolean,
        tags: List<String>?,
        groups: List<String>?,
        excludeGroups: List<String>?,
        filterJson: String?,
        facets: List<String>?,
    ) : this(
        perPage = perPage,
        page = page,
        query = query,
        locale = locale,
        sortingOrder = SortingOrder.values()[sortingOrder],
        sortKey = sortKey,
        sortActiveFirst = sortActiveFirst,
        tags = tags,
        groups = groups,
        excludeGroups = excludeGroups,
        filter = filterJson?.let { json -> AssetFilterJson.fromJson(JSONArray(json)) },
        facets = facets,
    )

    /**
     * Body properties like these two are left out of equals, hashCode, copy and toString, and are
     * computed once at construction.
     */
    private val sortingOrderValue = sortingOrder.ordinal
    private val filterJson = filter?.let { AssetFilterJson.toJson(it).toString() }
}
