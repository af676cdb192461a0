/*
 * Holds one folder in a tree whose children list nests further LibraryFolder values, and the @Json
 * names map snake_case keys onto the count, parent and date properties.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class LibraryFolder(
    val id: Long,
    val name: String,
    val level: Long,
    val children: List<LibraryFolder>,
    @Json(name = "item_count") val itemCount: Long,
    @Json(name = "image_count") val imageCount: Long,
    @Json(name = "document_count") val documentCount: Long,
    @Json(name = "parent_id") val parentId: Long,
    @Json(name = "modified_date") val modifiedDate: Date,
    @Json(name = "added_date") val addedDate: Date
) {
    /**
     * The empty companion lets extension functions be called as LibraryFolder.name.
     */
    companion object
}
