/*
 * Closed filter tree: Equals and Contains test one property against a string, while Or, And and
 * Not nest other filters.
 */
package ly.img.engine

sealed interface AssetFilter {
    data class Equals(val property: String, val value: String) : AssetFilter

    data class Contains(val property: String, val value: String) : AssetFilter

    data class Or(val filters: List<AssetFilter>) : AssetFilter

    data class Not(val filter: AssetFilter) : AssetFilter

    data class And(val filters: List<AssetFilter>) : AssetFilter
}
