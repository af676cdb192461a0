/*
 * Carries a required string identifier stored under the JSON key file_id.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadResult(@Json(name = "file_id") val fileId: String) {
    companion object
}
