/*
 * Pairs a numeric file_id and a required FileStatus with an optional description.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.files.model.FileStatus

@JsonClass(generateAdapter = true)
data class UploadStatus(
    @Json(name = "file_id") val fileId: Int,
    val status: FileStatus,
    val description: String? = null
) {
    companion object
}
