/*
 * Describes one stored file decoded from JSON: its id, name, dimensions, size, URLs, folder,
 * source, type, status, thumbnail and two dates. @Json names map snake_case keys onto camelCase
 * properties.
 */
package com.melvevex.appgateway.library

import app.files.model.FileSource
import app.files.model.FileStatus
import app.files.model.FileType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * No property has a default, so the generated adapter needs every key; description is the only
 * nullable property.
 */
@JsonClass(generateAdapter = true)
data class LibraryFile(
    val id: Long,
    val name: String,
    val height: Int,
    val width: Int,
    val size: Long,
    val url: String,
    val description: String?,
    val folder: String,
    val source: FileSource,
    val type: FileType,
    val status: FileStatus,
    val thumbnail: Thumbnail,
    @Json(name = "external_url")
    val externalURL: String,
    @Json(name = "is_image")
    val isImage: Boolean,
    @Json(name = "modified_date")
    val modifiedDate: Date,
    @Json(name = "added_date")
    val addedDate: Date,
    @Json(name = "folder_id")
    val folderId : Long
) {
  companion object
}
