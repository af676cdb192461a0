/*
 * Holds an optional list of image ids under the JSON key "image_ids", null by default.
 */
package com.melvevex.appgateway.lanrezo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
  generateAdapter = true
)
public data class BrandImageMultipleUploadResult(
  @Json(
    name = "image_ids"
  )
  public val imageIds: List<Int>? = null,
) {
  public companion object
}
