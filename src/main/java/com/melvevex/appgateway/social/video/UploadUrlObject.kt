/*
 * Holds the object id plus the upload and thumbnail-upload URLs read from snake_case JSON keys,
 * all three required strings.
 */
package com.melvevex.appgateway.social.video

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadUrlObject(
  @Json(name = "object_id")
  val objectId: String,
  @Json(name = "thumbnail_upload_url")
  val thumbnailUploadUrl: String,
  @Json(name = "upload_url")
  val uploadUrl: String
) {
  companion object
}
