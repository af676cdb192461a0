/*
 * Stand-in for the img.ly engine's JSON form of asset filters (ly.img:engine, not served), in which
 * a query's filters cross to its native renderer: one object a filter, its kind under "type".
 */
package ly.img.engine

import org.json.JSONArray
import org.json.JSONObject

object AssetFilterJson {
    fun toJson(filters: List<AssetFilter>): JSONArray = JSONArray(filters.map(::toJson))

    fun fromJson(json: JSONArray): List<AssetFilter> = (0 until json.length()).map { fromJson(json.getJSONObject(it)) }

    private fun toJson(filter: AssetFilter): JSONObject = when (filter) {
        is AssetFilter.Equals -> JSONObject().put("type", "equals").put("property", filter.property).put("value", filter.value)
        is AssetFilter.Contains -> JSONObject().put("type", "contains").put("property", filter.property).put("value", filter.value)
        is AssetFilter.Or -> JSONObject().put("type", "or").put("filters", toJson(filter.filters))
        is AssetFilter.And -> JSONObject().put("type", "and").put("filters", toJson(filter.filters))
        is AssetFilter.Not -> JSONObject().put("type", "not").put("filter", toJson(filter.filter))
    }

    private fun fromJson(json: JSONObject): AssetFilter = when (json.getString("type")) {
        "equals" -> AssetFilter.Equals(json.getString("property"), json.getString("value"))
        "contains" -> AssetFilter.Contains(json.getString("property"), json.getString("value"))
        "or" -> AssetFilter.Or(fromJson(json.getJSONArray("filters")))
        "and" -> AssetFilter.And(fromJson(json.getJSONArray("filters")))
        else -> AssetFilter.Not(fromJson(json.getJSONObject("filter")))
    }
}
